/*
 * Lets a clan leader open the permission menu by command. It first checks that the sender is a
 * player, the clans are unlocked, the player is stored and in a clan, and the player holds both
 * the server permission and the leader role. Each refusal sends a message and returns true, so the
 * usage line never appears. Tab completion offers the offline variant only when the main config
 * keeps offline permissions apart.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import lombok.Data;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.gui.legacy.LegacyPermissibleRelationGUI;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.SlothMember;

import org.jetbrains.annotations.NotNull;

/**
 * Subcommand "perms" opens the clan's permission menu, one item per role. "perms offline" opens the
 * permissions for offline members when they are kept apart.
 */
@Data
public class ClanCommandPerms implements SubCommand {

    private final ClanSystem system;
    private final ClanCommand commandManager;
    private final String usage = "perms [offline]";

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_PERMS_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof SlothMember member)) {
            sender.sendMessage(ClanLang.COMMAND_NOT_PLAYER);
            return true;
        }

        // The lookup runs before the lock check, but a missing player is reported only after it.
        ClanPlayer clanPlayer = system.getPlayerDao().get(sender.getUniqueId()).orElse(null);

        if (system.isLocked()) {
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

        // Both are needed: the server permission and the clan's leadership.
        if (!Permission.PERMS.has(sender) || clanPlayer.getRole() != ClanRole.LEADER) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "manage the clan permissions");
            return true;
        }

        // "offline" counts only while offline permissions are kept apart; otherwise both share one
        // set.
        boolean offline = args.length > 0 && args[0].equalsIgnoreCase("offline")
                && system.getConfigManager().getMainConfig().clans().other().isSeparateOfflinePerms();
        // Example: "perms OFFLINE" with separate offline permissions passes false; without them,
        // or with any other argument, it passes true.
        new LegacyPermissibleRelationGUI(member, clanPlayer, !offline).open();
        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        boolean separate = system.getConfigManager().getMainConfig().clans().other().isSeparateOfflinePerms();
        // An empty argument also matches, so the first completion offers "offline" whenever
        // offline permissions are kept apart.
        if (separate && args.length == 1 && "offline".startsWith(args[0].toLowerCase(Locale.ROOT))) {
            return List.of("offline");
        }
        return List.of();
    }

    @Override
    public @NotNull CommandType getCommandType() {
        return CommandType.PLAYER;
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        Optional<ClanPlayer> player = system.getPlayerDao().get(sender.getUniqueId());
        // Hides the command from players known to have no clan; a sender with no stored player
        // falls through to the server permission alone.
        if (player.isPresent() && !player.get().hasClan()) {
            return false;
        }
        return Permission.PERMS.has(sender);
    }
}
