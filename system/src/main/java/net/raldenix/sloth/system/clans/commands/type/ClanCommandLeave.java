/*
 * Lets a player leave their clan. onCommand rejects, in order, a locked system, a sender with no
 * clan record, a sender without a clan, and a sender lacking the LEAVE permission. It then hands
 * the departure to the player's record. The command takes no arguments, offers no tab completions,
 * and is hidden from known players who have no clan.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;

import org.jetbrains.annotations.NotNull;

@RequiredArgsConstructor
@ToString
@EqualsAndHashCode
public class ClanCommandLeave implements SubCommand {

    @Getter private final ClanSystem system;

    @Getter private final ClanCommand commandManager;

    @Getter private final String usage = "leave";

    @Override
    public String getDescription() {
        return ClanLang.LEAVE_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // The record is fetched before the lock check but tested only after it, so a locked system
        // reports the lock first.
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
            sender.sendMessage(ClanLang.GENERIC_MEMBERONLY);
            return true;
        }
        // Membership is checked before permission, so a clanless player without LEAVE sees the
        // member-only message, not the permission one.
        if (!Permission.LEAVE.has(sender)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "leave clans");
            return true;
        }

        // All departure work is delegated to ClanPlayer.leave, with the flag passed as true.
        clanPlayer.leave(true);
        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        // Nothing to complete, since the usage takes no arguments.
        return Collections.emptyList();
    }

    @Override
    public @NotNull CommandType getCommandType() {
        return CommandType.PLAYER;
    }
    @Override
    public boolean hasPermission(CommandSender sender) {
        // An unknown sender is not hidden here, only a known player with no clan; the sender still
        // needs the LEAVE permission.
        Optional<ClanPlayer> player = system.getPlayerDao().get(sender.getUniqueId());
        if(player.isPresent() && !player.get().hasClan())
            return false;
        return Permission.LEAVE.has(sender);
    }
}
