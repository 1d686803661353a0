/*
 * Removes a member from a clan by name or, when no name resolves, lists clickable kick candidates.
 * onCommand resolves the sender's clan record through the player DAO and checks clan membership.
 * It then needs either the KICK permission or the clan's own KICK access, and branches on the
 * target. A missing target shows the list, the sender itself is pointed at the leave subcommand,
 * and anyone else must pass clan and rank checks unless the sender holds KICK_ANY. A finished kick
 * notifies the clan and the target, may log, replaces a kicked leader, and only then clears the
 * target's clan data.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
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
import net.raldenix.sloth.system.members.SlothMember;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.jetbrains.annotations.NotNull;

@RequiredArgsConstructor
@ToString
@EqualsAndHashCode
public class ClanCommandKick implements SubCommand {

    @Getter
    private final ClanSystem system;

    @Getter
    private final ClanCommand commandManager;

    @Getter
    private final String usage = "kick <player>";

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_KICK_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // A sender with no record in the DAO gets the generic error; every path through this
        // method returns true.
        ClanPlayer clanPlayer = system.getPlayerDao().get(sender.getUniqueId()).orElse(null);
        if(clanPlayer == null) {
            sender.sendMessage(ClanLang.ERROR);
            return true;
        }

        if(!clanPlayer.hasClan()) {
            sender.sendMessage(ClanLang.GENERIC_MEMBERONLY.getMessage());
            return true;
        }
        
        Clan clan = clanPlayer.getClan();
        // Either grant is enough: the server-wide KICK permission or the clan's per-role KICK
        // access. The sender is refused only when both fail.
        if((!Permission.KICK.has(sender) && !clan.hasAccess(clanPlayer, PermissibleAction.KICK))) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "kick members from the clan");
            return true;
        }
        
        // With no argument, or a name the DAO cannot match, target stays null and the command
        // falls into the candidate listing instead of an error.
        ClanPlayer target = args.length == 0 ? null : system.getPlayerDao().getPlayer(args[0]);
        if(target == null) {
            // Builds a gold header and appends one white, hoverable, clickable name per candidate.
            // A click runs "/<first configured command base> kick <name>", so get(0) needs a
            // non-empty list of command bases.
            Component component = Component.text(ClanLang.COMMAND_KICK_CANDIDATES.getMessage()).color(NamedTextColor.GOLD);
            for(ClanPlayer player : clanPlayer.getClan().getClanPlayersWhereRole(ClanRole.NORMAL)) {
                String name = player.getName();
                component = component.append(Component.text(name + " ").color(NamedTextColor.WHITE)
                        .hoverEvent(HoverEvent.showText(Component.text(ClanLang.COMMAND_KICK_CLICKTOKICK.getMessage(name))))
                        .clickEvent(ClickEvent.runCommand("/" + system.getConfigManager().getMainConfig().getCommandBase().get(0) + " kick " + name)));
            }
            
            // Candidates widen with the sender's role: NORMAL members for everyone, MODERATORs
            // from COLEADER up, COLEADERs only from LEADER up. For example, a COLEADER sees NORMAL
            // and MODERATOR names but not fellow COLEADERs.
            if(clanPlayer.getRole().isAtLeast(ClanRole.COLEADER)) {
                for(ClanPlayer player : clanPlayer.getClan().getClanPlayersWhereRole(ClanRole.MODERATOR)) {
                    String name = player.getName();
                    component = component.append(Component.text(name + " ").color(NamedTextColor.WHITE)
                            .hoverEvent(HoverEvent.showText(Component.text(ClanLang.COMMAND_KICK_CLICKTOKICK.getMessage(name))))
                            .clickEvent(ClickEvent.runCommand("/" + system.getConfigManager().getMainConfig().getCommandBase().get(0) + " kick " + name)));
                }
        
                if(clanPlayer.getRole().isAtLeast(ClanRole.LEADER)) {
                    for(ClanPlayer player : clanPlayer.getClan().getClanPlayersWhereRole(ClanRole.COLEADER)) {
                        String name = player.getName();
                        component = component.append(Component.text(name + " ").color(NamedTextColor.WHITE)
                                .hoverEvent(HoverEvent.showText(Component.text(ClanLang.COMMAND_KICK_CLICKTOKICK.getMessage(name))))
                                .clickEvent(ClickEvent.runCommand("/" + system.getConfigManager().getMainConfig().getCommandBase().get(0) + " kick " + name)));
                    }
                }
            }
            sender.sendMessage(component);
        } else if(clanPlayer.equals(target)) {
            sender.queueMessage(ClanLang.COMMAND_KICK_SELF);
            // orElseThrow fails if the command manager has no "leave" entry; both queued lines are
            // sent together by sendQueuedMessages.
            sender.queueMessage(ClanLang.GENERIC_YOUMAYWANT + commandManager.getCommand("leave").orElseThrow().getUsage());
            sender.sendQueuedMessages();
        } else {
            Clan toKickClan = target.getClan();
            // A target in the wilderness is in no real clan, so there is nothing to kick them
            // from.
            if(toKickClan.isWilderness()) {
                sender.sendMessage(ClanLang.COMMAND_KICK_NONE.toString());
                return true;
            }
            // Holders of KICK_ANY skip both the same-clan check and the rank check, so they can
            // kick from other clans and kick higher ranks.
            if(!Permission.KICK_ANY.has(sender)) {
                // Identity comparison: the target's clan must be the very instance the sender's
                // record points to.
                if(toKickClan != clan) {
                    sender.sendMessage(ClanLang.COMMAND_KICK_NOTMEMBER, target.describeTo(clanPlayer, true), clan.describeTo(clanPlayer));
                    return true;
                }
                // Rank must be strictly lower. With sample values, a target of 2 under a sender of
                // 3 passes, while equal values (2 against 2) are refused.
                if(target.getRole().getValue() >= clanPlayer.getRole().getValue()) {
                    sender.sendMessage(ClanLang.COMMAND_KICK_INSUFFICIENTRANK);
                    return true;
                }
            }
            // describeTo formats each name relative to whoever receives it, so the clan and the
            // target see differently rendered text.
            toKickClan.msg(ClanLang.COMMAND_KICK_CLAN, clanPlayer.describeTo(toKickClan, true), target.describeTo(toKickClan, true));
            target.sendMessage(ClanLang.COMMAND_KICK_KICKED, clanPlayer.describeTo(target, true), toKickClan.describeTo(target));
            // A same-clan kick sends the sender no separate confirmation here; only a cross-clan
            // kick does.
            if(toKickClan != clan) {
                sender.sendMessage(ClanLang.COMMAND_KICK_KICKS, target.describeTo(clanPlayer), toKickClan.describeTo(clanPlayer));
            }
            // The kick is written to the logger only when clan-kick logging is switched on in the
            // main config.
            if(system.getSystem().getClanSystem().getConfigManager().getMainConfig().logging().isClanKick()) {
                system.getSystem().getPolarLogger().info(clanPlayer.getName() + " kicked " + target.getName() + " from the clan: " + toKickClan.getTag());
            }
            // Leader replacement runs while the target still holds LEADER, before its clan data is
            // reset below.
            if(target.getRole() == ClanRole.LEADER) {
                toKickClan.promoteNewLeader();
            }
            // resetClanData comes last, after every read of the target's role and clan above.
            toKickClan.deinvite(target);
            target.resetClanData();
        }
        
        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        // The HashSet removes duplicate names and gives no particular order.
        Set<String> completions = new HashSet<>();
        if (sender instanceof SlothMember member) {
            // A sender that is not a SlothMember, has no record, or has no clan gets an empty set.
            system.getPlayerDao().get(member.getUniqueId()).ifPresent(clanPlayer -> {
                if (!clanPlayer.hasClan()) return;
                Clan clan = clanPlayer.getClan();
                if (clan == null) return;
                // Only the first argument is completed; two or more typed arguments yield nothing.
                if (args.length == 0 || args.length == 1) {
                    for (ClanPlayer player : clan.getClanPlayers()) {
                        // Suggests only members whose role value is strictly below the sender's,
                        // matching the rank rule in onCommand. With one argument the name must
                        // start with it, ignoring case.
                        if (player.getRole().getValue() < clanPlayer.getRole().getValue())
                            if(args.length == 1) {
                                if(player.getName().toLowerCase(Locale.ROOT).startsWith(args[0].toLowerCase(Locale.ROOT)))
                                    completions.add(player.getName());
                            } else {
                                completions.add(player.getName());
                            }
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
    public boolean hasPermission(CommandSender sender) {
        // A known player without a clan is hidden from this subcommand. A sender with no DAO
        // record falls through to the plain KICK check, and onCommand then reports the error.
        Optional<ClanPlayer> player = system.getPlayerDao().get(sender.getUniqueId());
        if(player.isPresent() && !player.get().hasClan())
            return false;
        return Permission.KICK.has(sender);
    }
}
