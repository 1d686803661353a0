/*
 * Withdraws a pending invitation from the sender's clan. After the lock, record and membership
 * guards, the sender needs either the deinvite node or the clan's INVITE access. With no
 * resolvable target it lists the clan's invited players as clickable names. A target already in
 * the clan gets a hint toward kick, and a target who is not invited gets a message. Otherwise the
 * invite is removed and both the target and the whole clan are told. Tab completion suggests
 * invited players whose names contain the typed text.
 */
package net.raldenix.sloth.system.clans.commands.type;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.event.ClickEvent.runCommand;
import static net.kyori.adventure.text.event.HoverEvent.showText;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.Data;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.SlothMember;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.jetbrains.annotations.NotNull;

@Data
public class ClanCommandDeinvite implements SubCommand {

    private final ClanSystem system;
    private final ClanCommand commandManager;
    /**
     * The brackets mark the player as optional; leaving it out shows the list of current invites.
     */
    private final String usage = "deinvite [player]";
    private final List<String> aliases = Collections.singletonList("deinv");

    @Override
    public @NotNull String getDescription() {
        return ClanLang.COMMAND_DEINVITE_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull String[] args) {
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
        // Either route is enough, so a member allowed to invite by the clan can also withdraw
        // invites without the server node.
        if (!Permission.DEINVITE.has(sender) && !clan.hasAccess(clanPlayer, PermissibleAction.INVITE)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "deinvite players");
            return true;
        }
        ClanPlayer target = args.length > 0 ? system.getPlayerDao().getPlayer(args[0]) : null;
        if (target == null) {
            // Invite UUIDs with no stored player are skipped. The click command is built from the
            // first configured command base, so that list must hold at least one entry or get(0)
            // throws.
            Component component = text(ClanLang.COMMAND_DEINVITE_CANDEINVITE.getMessage()).color(NamedTextColor.GOLD);
            for (UUID uuid : clan.getInvites()) {
                ClanPlayer player = system.getPlayerDao().get(uuid).orElse(null);
                if (player == null) continue;
                String name = player.getName();
                component = component.append(
                        text(name + " ").color(NamedTextColor.WHITE)
                .hoverEvent(
                        showText(text(ClanLang.COMMAND_DEINVITE_CLICKTODEINVITE.getMessage(name)))
                ).clickEvent(
                        runCommand("/" + system.getConfigManager().getMainConfig().getCommandBase().get(0) + " deinvite " + name)
                ));
            }
            sender.sendMessage(component);
            return true;
        }
        // Reference comparison of the clan object. A member of this clan gets pointed to kick
        // instead of deinvite.
        if (target.getClan() == clan) {
            // Both lines are queued and then sent together by sendQueuedMessages. orElseThrow
            // fails if no "kick" subcommand is registered.
            sender.queueMessage(ClanLang.COMMAND_DEINVITE_ALREADYMEMBER, target.getName(), clan.getTag());
            sender.queueMessage(ClanLang.COMMAND_DEINVITE_MIGHTWANT, "/clan " + commandManager.getCommand("kick").orElseThrow().getUsage());
            sender.sendQueuedMessages();
            return true;
        }
        if (!clan.isInvited(target)) {
            sender.sendMessage(ClanLang.COMMAND_DEINVITE_NOTINVITED, target.getName());
            return true;
        }
        // Once the invite is removed, the target hears it described from their own view and the
        // clan hears it from the clan's view.
        clan.deinvite(target);
        target.sendMessage(ClanLang.COMMAND_DEINVITE_REVOKED, clanPlayer.describeTo(target), clan.describeTo(target));
        clan.msg(ClanLang.COMMAND_DEINVITE_REVOKES, clanPlayer.describeTo(clan), target.describeTo(clan));
        return true;
    }

    @Override
    public @NotNull Collection<String> onTabComplete(@NotNull CommandSender sender, @NotNull String[] args) {
        Set<String> completions = new HashSet<>();
        if (sender instanceof SlothMember member) {
            system.getPlayerDao().get(member.getUniqueId()).ifPresent(clanPlayer -> {
                if (!clanPlayer.hasClan()) return;
                Clan clan = clanPlayer.getClan();
                if (clan == null) return;
                // Unlike the co-leader command, this is a case-insensitive substring match, so
                // typing "ob" suggests "Bob" as well as "Robin".
                if (args.length == 0 || args.length == 1) {
                    for (UUID invite : clan.getInvites()) {
                        // Invites whose UUID has no stored player add nothing.
                        system.getPlayerDao().get(invite).ifPresent(player -> {
                            if (args.length == 1) {
                                if (!player.getName().toLowerCase(Locale.ROOT).contains(args[0].toLowerCase(Locale.ROOT))) return;
                            }
                            completions.add(player.getName());
                        });
                    }
                }
            });
        }
        return completions;
    }

    @Override
    public @NotNull CommandType getCommandType() {
        return CommandType.PLAYER;
    }

    @Override
    public boolean hasPermission(@NotNull CommandSender sender) {
        Optional<ClanPlayer> player = system.getPlayerDao().get(sender.getUniqueId());
        // Same rule as the other clan commands: known players without a clan are refused, and
        // unknown senders depend only on the node.
        if (player.isPresent() && !player.get().hasClan()) return false;
        return Permission.DEINVITE.has(sender);
    }
}
