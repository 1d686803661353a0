/*
 * Lists the clan command permission nodes. Each node is derived once from the constant's name and
 * checked against a sender's permissions.
 */
package net.raldenix.sloth.system.clans.perms;

import java.util.Locale;

import net.raldenix.sloth.system.members.CommandSender;

/**
 * The permission nodes of the clan commands: KICK_ANY is sloth.clans.kick.any.
 */
public enum Permission {
    ADMIN, ADMIN_ANY, COLEADER, COLEADER_ANY, DEINVITE, DELHOME, DESCRIPTION, KICK, KICK_ANY, LEAVE, LEVEL, LIST, LOCK,
    MEMBERS, MISSIONS, MOD, MOD_ANY, OPEN, PERMS, SETHOME, SETWARP, SHOW_BYPASS_EXEMPT;

    /**
     * Lowercases with Locale.ROOT, so the result does not depend on the platform locale, and turns
     * underscores into dots. For example, SHOW_BYPASS_EXEMPT becomes
     * sloth.clans.show.bypass.exempt.
     */
    private final String node = "sloth.clans." + name().toLowerCase(Locale.ROOT).replace('_', '.');

    public boolean has(CommandSender sender) {
        return sender.hasPermission(node);
    }

    @Override
    public String toString() {
        // Returning the node means that string concatenation and formatting insert the node, not
        // the constant name.
        return node;
    }
}
