/*
 * Handles the clan level subcommand. It looks up the sender's clan record, checks that they belong
 * to a clan and may view its level, and then opens the level menu. The menu is the current GUI, or
 * the legacy one when "--legacy" is the first argument. Lombok generates getters and a constructor
 * taking the system and the command manager, the two fields that have no initial value.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.gui.ClanGuiManager;
import net.raldenix.sloth.system.clans.gui.legacy.LegacyClanLevelGUI;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.SlothMember;

import org.jetbrains.annotations.NotNull;

@Data
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public class ClanCommandLevel implements SubCommand {

    ClanSystem system;
    ClanCommand commandManager;
    String usage = "level";

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_LEVEL_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // A sender with no stored clan record gets null here, which leads to the generic error
        // below.
        ClanPlayer clanPlayer = this.system.getPlayerDao().get(sender.getUniqueId()).orElse(null);

        if(clanPlayer == null) {
            sender.sendMessage(ClanLang.ERROR);
            return true;
        }

        if(!clanPlayer.hasClan()) {
            sender.sendMessage(ClanLang.GENERIC_MEMBERONLY.getMessage());
            return true;
        }

        Clan clan = clanPlayer.getClan();

        // Either the global LEVEL permission or the clan's own grant of the LEVEL action is
        // enough; only a sender lacking both is refused.
        if(!Permission.LEVEL.has(sender) && !clan.hasAccess(clanPlayer, PermissibleAction.LEVEL)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "view clan level");
            return true;
        }

        // This check runs after the membership and permission checks. The pattern variable member
        // is what both menus take.
        if(!(sender instanceof SlothMember member)) {
            sender.sendMessage(ClanLang.COMMAND_NOT_PLAYER);
            return true;
        }

        if (args.length > 0 && args[0].equalsIgnoreCase("--legacy")) {
            new LegacyClanLevelGUI(member, clanPlayer, clan).openLevelMenu();
            return true;
        }

        // Page 0 is the first page of the menu.
        ClanGuiManager.openLevelMenu(member, clanPlayer, clan, 0);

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
        // A sender with no record is not rejected here; only one with a record but no clan is.
        // Everyone else falls through to the LEVEL permission alone, without the clan access that
        // onCommand also accepts.
        Optional<ClanPlayer> player = this.system.getPlayerDao().get(sender.getUniqueId());

        if (player.isPresent()) {
            if (!player.get().hasClan()) {
                return false;
            }
        }

        return Permission.LEVEL.has(sender);
    }

}
