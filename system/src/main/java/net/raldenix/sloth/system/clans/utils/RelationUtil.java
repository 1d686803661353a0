package net.raldenix.sloth.system.clans.utils;

import net.raldenix.sloth.common.clans.iface.RelationParticipator;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.members.ClanPlayer;

import org.apache.commons.lang3.StringUtils;

public final class RelationUtil {

    private RelationUtil() {
    }

    /**
     * That clan or player as me sees it: "your clan" for my own clan, "you" for myself, else its
     * tag or name. With ucfirst the first letter is capitalised.
     */
    public static String describeThatToMe(RelationParticipator that, RelationParticipator me, boolean ucfirst) {
        String description;
        if (that instanceof Clan clan) {
            boolean mine = clan == me || (me instanceof ClanPlayer player && player.getClan() == clan);
            description = mine ? "your clan" : clan.getTag();
        } else {
            description = that == me ? "you" : ((ClanPlayer) that).getName();
        }
        return ucfirst ? StringUtils.capitalize(description) : description;
    }

    public static String describeThatToMe(RelationParticipator that, RelationParticipator me) {
        return describeThatToMe(that, me, false);
    }
}
