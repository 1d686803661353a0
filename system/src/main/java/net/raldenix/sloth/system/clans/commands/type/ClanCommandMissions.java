/*
 * Handles the clan missions subcommand for in-game members. It looks up the sender's clan record,
 * checks the missions permission, picks a target clan from an optional tag argument and opens the
 * missions menu through ClanGuiManager. The same Permission.MISSIONS check backs both
 * hasPermission and onCommand, and every branch of onCommand returns true.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.Collections;

import lombok.Data;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.gui.ClanGuiManager;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.SlothMember;

import org.jetbrains.annotations.NotNull;

/**
 * {@link ClanCommandMissions} represents a class which handles the '/clan missions'
 * command.
 */
@Data
public class ClanCommandMissions implements SubCommand {
    /** base system */
    private final ClanSystem system;

    /** command manager */
    private final ClanCommand commandManager;

    /** command usage */
    private final String usage = "missions";

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_MISSIONS_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // Only a SlothMember can have a menu opened, so any other sender falls through to
        // COMMAND_NOT_PLAYER at the end.
        if (sender instanceof SlothMember member) {
            // A sender without a stored clan record gets the generic error, and this runs before
            // the permission check.
            ClanPlayer clanPlayer = system.getPlayerDao().get(sender.getUniqueId()).orElse(null);
            if (clanPlayer == null) {
                sender.sendMessage(ClanLang.ERROR);
                return true;
            }

            Clan clan = clanPlayer.getClan();

            if (!Permission.MISSIONS.has(sender)) {
                sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "view clan missions");
                return true;
            }

            // With no argument the sender's own clan is the target; otherwise the first argument
            // is looked up as a clan tag, so '/clan missions ABC' resolves the clan tagged ABC and
            // an unknown tag yields GENERIC_NOCLANMATCH.
            Clan targetClan = args.length == 0 ? clanPlayer.getClan()
                    : system.getClanDao().getByTag(args[0]).orElse(null);
            if (targetClan == null) {
                sender.sendMessage(ClanLang.GENERIC_NOCLANMATCH);
                return true;
            }

            // Only an admin who is bypassing opens another clan's missions here; in every other
            // case control reaches the own-clan branch below.
            if (!targetClan.equals(clan) && clanPlayer.isAdminBypassing()) {
                ClanGuiManager.openMissionsMenu(member, targetClan);
                return true;
            }

            // open the missions of the player's own clan
            if (clanPlayer.hasClan()) {
                ClanGuiManager.openMissionsMenu(member, clan);
            } else {
                // player doesn't have a clan, send a message
                sender.sendMessage(ClanLang.COMMAND_SHOW_NOCLAN_SELF);
            }

            return true;
        }

        sender.sendMessage(ClanLang.COMMAND_NOT_PLAYER);
        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        // No completions are offered, so the optional clan tag is typed freely.
        return Collections.emptyList();
    }

    @Override
    public @NotNull CommandType getCommandType() {
        return CommandType.PLAYER;
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        return Permission.MISSIONS.has(sender);
    }
}
