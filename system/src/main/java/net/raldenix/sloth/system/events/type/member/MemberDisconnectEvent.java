package net.raldenix.sloth.system.events.type.member;

import lombok.Data;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * A player left; the member is dropped after this event.
 */
@Data
public class MemberDisconnectEvent {
    private final SlothMember member;
}
