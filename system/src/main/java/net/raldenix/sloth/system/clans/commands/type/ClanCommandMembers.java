/*
 * Opens the clan member menu for a player who belongs to a clan. The checks run in order: the
 * sender must be a player, the system must be unlocked, and the sender must have a clan record and
 * a clan. They also need either the global MEMBERS permission or the clan's MEMBERS access.
 * "--legacy" as the first argument opens the legacy GUI instead of the current one.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.Collections;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.gui.ClanGuiManager;
import net.raldenix.sloth.system.clans.gui.legacy.LegacyClansGUI;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.SlothMember;

import org.jetbrains.annotations.NotNull;

@Data
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public class ClanCommandMembers implements SubCommand {

    ClanSystem system;
    ClanCommand commandManager;
    String usage = "members";

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_MEMBERS_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // The player check runs first here, so a console sender is refused before any lookup or
        // lock check.
        if (!(sender instanceof SlothMember member)) {
            sender.sendMessage(ClanLang.COMMAND_NOT_PLAYER);
            return true;
        }

        // The record is fetched before the lock check but only used after it; a missing record
        // leads to the generic error.
        ClanPlayer clanPlayer = this.system.getPlayerDao().get(sender.getUniqueId()).orElse(null);

        if (this.system.isLocked()) {
            sender.sendMessage(ClanLang.COMMAND_LOCK_IS_LOCKED.getMessage());
            return true;
        }

        if (clanPlayer == null) {
            sender.sendMessage(ClanLang.ERROR);
            return true;
        }
        if (!clanPlayer.hasClan()) {
            sender.sendMessage(ClanLang.GENERIC_MEMBERONLY.getMessage());
            return true;
        }

        Clan clan = clanPlayer.getClan();

        if (!Permission.MEMBERS.has(sender) && !clan.hasAccess(clanPlayer, PermissibleAction.MEMBERS)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "view clan members");
            return true;
        }

        if (args.length > 0 && args[0].equalsIgnoreCase("--legacy")) {
            // Both menus open at page 0, the first page.
            new LegacyClansGUI(member, clanPlayer).openMembers(0);
            return true;
        }

        ClanGuiManager.openMemberMenu(member, clanPlayer, 0);

        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        return Collections.emptyList();
    }

    @Override
    public @NotNull CommandType getCommandType() {
        return CommandType.PLAYER;
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        // Unlike onCommand, this checks only the global MEMBERS permission and ignores access
        // granted by the clan.
        return Permission.MEMBERS.has(sender);
    }

}
