package net.raldenix.sloth.system.members;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

/**
 * The players online on any server, by uuid.
 */
public class MemberHandler {

    @Getter
    private final Map<UUID, SlothMember> memberMap = new ConcurrentHashMap<>();

    public Collection<SlothMember> getMembers() {
        return memberMap.values();
    }

    /**
     * Null when the player is not online.
     */
    public SlothMember getMember(UUID uuid) {
        return memberMap.get(uuid);
    }
}
