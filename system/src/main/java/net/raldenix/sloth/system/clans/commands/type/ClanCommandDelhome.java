/*
 * Handles the clan subcommand that deletes the clan's home and announces it to the clan. onCommand
 * runs the lock, record, membership and permission checks, accepting the DELHOME node or the
 * clan's SETHOME access. It then refuses when homes are disabled in the main config. If the clan
 * has no home, it queues a hint built from the sethome subcommand's usage; otherwise it clears the
 * home and messages the clan.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;

import org.jetbrains.annotations.NotNull;

@AllArgsConstructor
@Data
public class ClanCommandDelhome implements SubCommand {

    private final ClanSystem system;
    private final ClanCommand commandManager;
    private final String usage = "delhome <home>";

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_DELHOME_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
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

        Clan clan = clanPlayer.getClan();

        if (!Permission.DELHOME.has(sender) && !clan.hasAccess(clanPlayer, PermissibleAction.SETHOME)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "delete clan home");
            return true;
        }

        // Checked after permissions, so a sender without rights is never told whether homes are
        // enabled.
        if (!system.getConfigManager().getMainConfig().clans().homes().isEnabled()) {
            sender.sendMessage(ClanLang.COMMAND_SETHOME_DISABLED);
            return true;
        }

        if (!clan.hasHome()) {
            // Members below MODERATOR are told to ask their leader, higher roles that they should
            // set one; both queued lines go out together through sendQueuedMessages.
            sender.queueMessage(ClanLang.COMMAND_HOME_NOHOME.getMessage() +
                    (clanPlayer.getRole().value < ClanRole.MODERATOR.value ? ClanLang.GENERIC_ASKYOURLEADER.toString() : ClanLang.GENERIC_YOUSHOULD.toString()));
            // orElseThrow requires a sethome subcommand registered on the same manager; without
            // one this path throws NoSuchElementException.
            sender.queueMessage(ClanLang.COMMAND_DEINVITE_MIGHTWANT, "/clan " + commandManager.getCommand("sethome").orElseThrow().getUsage());
            sender.sendQueuedMessages();
            return true;
        }

        clan.delHome();
        // The whole clan is notified, with the acting player described from the clan's point of
        // view.
        clan.msg(ClanLang.COMMAND_DELHOME_DEL, clanPlayer.describeTo(clan, true));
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
        Optional<ClanPlayer> player = system.getPlayerDao().get(sender.getUniqueId());
        // Players without a clan are refused even when they hold the node, while senders with no
        // record fall through to the node check.
        if (player.isPresent() && !player.get().hasClan()) {
            return false;
        }
        return Permission.DELHOME.has(sender);
    }
}
