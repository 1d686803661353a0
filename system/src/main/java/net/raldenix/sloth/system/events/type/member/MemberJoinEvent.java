package net.raldenix.sloth.system.events.type.member;

import lombok.Data;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * A player joined a server; the member is already online.
 */
@Data
public class MemberJoinEvent {
    private final SlothMember member;
}
