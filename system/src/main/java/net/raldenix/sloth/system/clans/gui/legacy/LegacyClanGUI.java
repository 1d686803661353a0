package net.raldenix.sloth.system.clans.gui.legacy;

import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * Base of the legacy menus: the member who sees the menu and their clan player.
 */
public abstract class LegacyClanGUI {

    protected final SlothMember member;
    protected final ClanPlayer clanPlayer;

    public LegacyClanGUI(SlothMember member, ClanPlayer clanPlayer) {
        this.member = member;
        this.clanPlayer = clanPlayer;
    }
}
