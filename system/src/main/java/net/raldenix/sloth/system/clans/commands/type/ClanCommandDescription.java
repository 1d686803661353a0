/*
 * Handles the clan subcommand that sets the clan description from all arguments joined by spaces.
 * After the lock, record and membership checks, only a sender with both the DESCRIPTION node and
 * at least MODERATOR role may change it; anyone else gets the no-permission message. The new text
 * is sanitized and stored. It is then shown only to the sender, or sent to each online player when
 * the main config's chat settings enable broadcasting.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import lombok.Data;
import lombok.RequiredArgsConstructor;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

@RequiredArgsConstructor
@Data
public class ClanCommandDescription implements SubCommand {

    private final ClanSystem system;
    private final ClanCommand commandManager;
    private final String usage = "description [desc]";
    private List<String> aliases = List.of("desc");

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_DESCRIPTION_DESCRIPTION.getMessage();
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
        // Both conditions are required here; with no args the joined text is empty and is still
        // stored as the description.
        if (Permission.DESCRIPTION.has(sender) && clanPlayer.getRole().isAtLeast(ClanRole.MODERATOR)) {
            // Strip '%' and break up '&' color codes so they are not rendered
            String desc = StringUtils.join(args, " ").replaceAll("%", "").replaceAll("(&([a-f0-9klmnor]))", "& $2");
            clan.setDescription(desc);
            // With broadcasting off, only the sender sees the confirmation and the new text,
            // queued and flushed together.
            if (!system.getConfigManager().getMainConfig().clans().chat().isBroadcastDescriptionChanges()) {
                sender.queueMessage(ClanLang.COMMAND_DESCRIPTION_CHANGED, clan.describeTo(clanPlayer));
                sender.queueMessage(desc);
                sender.sendQueuedMessages();
                return true;
            }

            // The online list is not filtered by clan here, so each entry with a present member
            // handle receives the notice and text.
            for (ClanPlayer others : system.getOnlinePlayers()) {
                others.getSlothMember().ifPresent(slothMember -> {
                    slothMember.queueMessage(ClanLang.COMMAND_DESCRIPTION_CHANGES, clan.describeTo(clanPlayer));
                    slothMember.queueMessage(desc);
                    slothMember.sendQueuedMessages();
                });
            }
            return true;
        }
        sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "change the clan description");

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
        // Visibility checks only the node, not the MODERATOR role, so members below it still see
        // the command but get the no-permission message on use.
        if (player.isPresent() && !player.get().hasClan()) {
            return false;
        }
        return Permission.DESCRIPTION.has(sender);
    }
}
