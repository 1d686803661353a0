/*
 * Runs the clan subcommand that moves a player between the co-leader and admin roles. A call
 * passes a fixed chain of guards: system lock, the sender's stored record, clan membership, the
 * co-leader permission node, then a leader-or-higher role. With no usable target name it instead
 * lists the clan's admins as clickable names that re-run this command. Otherwise a co-leader
 * target is set back to admin, and any other target below leader becomes co-leader, within the
 * configured limit on co-leaders. Tab completion offers the sender's clan members at admin rank or
 * below, and hasPermission hides the command from known players who have no clan.
 */
package net.raldenix.sloth.system.clans.commands.type;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.event.ClickEvent.runCommand;
import static net.kyori.adventure.text.event.HoverEvent.showText;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import lombok.Data;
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
import net.raldenix.sloth.system.members.SlothMember;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.jetbrains.annotations.NotNull;

@Data
public class ClanCommandColeader implements SubCommand {

    private final ClanSystem system;
    private final ClanCommand commandManager;
    private final String usage = "coleader <player>";
    private final List<String> aliases = Arrays.asList("setcoleader", "cl", "setcl");

    @Override
    public @NotNull String getDescription() {
        return ClanLang.COMMAND_COLEADER_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull String[] args) {
        // An unknown sender becomes null here, but is only reported after the lock check, so a
        // locked system always answers first.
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
        // This node is checked before the clan role, so a holder of the node who is not leader
        // still stops at the role check below.
        if (!Permission.COLEADER.has(sender)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "make co leaders");
            return true;
        }
        // When no argument is given, or the name matches no stored player, target stays null and
        // the candidate list is shown instead of an error.
        ClanPlayer target = args.length > 0 ? system.getPlayerDao().getPlayer(args[0]) : null;
        // Any role below leader stops here, before a target is looked at.
        if (!clanPlayer.getRole().isAtLeast(ClanRole.LEADER)) {
            sender.sendMessage(ClanLang.COMMAND_LEADER_NOTLEADER);
            return true;
        }
        if (target == null) {
            // Only ADMIN members are offered. Each name is white with a trailing space, shows a
            // hover hint, and on click runs "/clan coleader <name>", which comes back into this
            // method with that name as args[0].
            Component component = text(ClanLang.COMMAND_COLEADER_CANDIDATES.getMessage()).color(NamedTextColor.GOLD);
            for (ClanPlayer player : clanPlayer.getClan().getClanPlayersWhereRole(ClanRole.ADMIN)) {
                String name = player.getName();
                component = component.append(
                        text(name + " ").color(NamedTextColor.WHITE)
                .hoverEvent(
                        showText(text(ClanLang.COMMAND_COLEADER_CLICKTOPROMOTE.getMessage(name)))
                ).clickEvent(
                        runCommand("/clan coleader " + name)
                ));
            }
            sender.sendMessage(component);
            return true;
        }
        // Holding this node lets the sender act on players of other clans and on themselves,
        // skipping the membership and self checks below.
        boolean permAny = Permission.COLEADER_ANY.has(sender);
        Clan targetClan = target.getClan();
        Clan clan = clanPlayer.getClan();
        if (clan == null) {
            sender.sendMessage(ClanLang.GENERIC_MEMBERONLY);
            return true;
        }
        // Refuses a target with no clan or a clan that is not normal. A target in a different clan
        // is also refused unless permAny is held. For example, a leader naming a member of another
        // clan without the node gets the not-member message.
        if (targetClan == null || !targetClan.isNormal() || (!targetClan.equals(clan) && !permAny)) {
            sender.sendMessage(ClanLang.COMMAND_COLEADER_NOTMEMBER, target.describeTo(clanPlayer, true));
            return true;
        }
        if (clanPlayer.getRole() != ClanRole.LEADER && !permAny) {
            sender.sendMessage(ClanLang.COMMAND_COLEADER_NOTLEADER);
            return true;
        }
        // Compared by reference, so this matches only when the DAO returns the same ClanPlayer
        // object for the sender and for the named target.
        if (target == clanPlayer && !permAny) {
            sender.sendMessage(ClanLang.COMMAND_COLEADER_SELF);
            return true;
        }
        // Leaders are never changed by this command, whatever permissions the sender has.
        if (target.getRole() == ClanRole.LEADER) {
            sender.sendMessage(ClanLang.COMMAND_COLEADER_TARGETISADMIN);
            return true;
        }
        // The command toggles: an existing co-leader is demoted to admin. The clan message
        // describes the target as the clan sees them, and the sender's reply describes the target
        // from the sender's view.
        if (target.getRole() == ClanRole.COLEADER) {
            target.setRole(ClanRole.ADMIN);
            targetClan.msg(ClanLang.COMMAND_COLEADER_REVOKED, target.describeTo(targetClan, true));
            sender.sendMessage(ClanLang.COMMAND_COLEADER_REVOKES, target.describeTo(clanPlayer, true));
        } else {
            // The limit applies only to promotions. If multiple co-leaders are disabled and the
            // clan already has one, a second promotion is refused until the first is demoted
            // through the branch above.
            if (!system.getConfigManager().getMainConfig().clans().other().isAllowMultipleColeaders() && !targetClan.getClanPlayersWhereRole(ClanRole.COLEADER).isEmpty()) {
                sender.sendMessage(ClanLang.COMMAND_COLEADER_ALREADY_COLEADER);
                return true;
            }
            target.setRole(ClanRole.COLEADER);
            targetClan.msg(ClanLang.COMMAND_COLEADER_PROMOTED, target.describeTo(targetClan, true));
            sender.sendMessage(ClanLang.COMMAND_COLEADER_PROMOTES, target.describeTo(clanPlayer, true));
        }
        return true;
    }

    @Override
    public @NotNull Collection<String> onTabComplete(@NotNull CommandSender sender, @NotNull String[] args) {
        // A set, so each name is suggested at most once.
        Set<String> completions = new HashSet<>();
        // Senders that are not SlothMember get an empty result.
        if (sender instanceof SlothMember member) {
            system.getPlayerDao().get(member.getUniqueId()).ifPresent(clanPlayer -> {
                if (!clanPlayer.hasClan()) return;
                Clan clan = clanPlayer.getClan();
                if (clan == null) return;
                // Only the first argument is completed, by a case-insensitive prefix match under
                // Locale.ROOT; typing "ad" suggests "Admin1".
                if (args.length == 0 || args.length == 1) {
                    for (ClanPlayer player : clan.getClanPlayers()) {
                        // Co-leaders and the leader are left out, since isAtMost(ADMIN) keeps only
                        // admins and lower roles.
                        if (player.getRole().isAtMost(ClanRole.ADMIN)) {
                            if (args.length == 1) {
                                if (!player.getName().toLowerCase(Locale.ROOT).startsWith(args[0].toLowerCase(Locale.ROOT))) continue;
                            }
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
    public boolean hasPermission(@NotNull CommandSender sender) {
        Optional<ClanPlayer> player = system.getPlayerDao().get(sender.getUniqueId());
        // Known players with no clan are refused. A sender with no stored record falls through to
        // the node check alone.
        if (player.isPresent() && !player.get().hasClan()) return false;
        return Permission.COLEADER.has(sender);
    }
}
