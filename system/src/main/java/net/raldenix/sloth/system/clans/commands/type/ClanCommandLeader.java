/*
 * Hands clan leadership to a named player, or, when that player is already the clan's admin, has
 * the clan promote someone else. onCommand checks, in order: an argument is present, the system is
 * unlocked, the sender has a record, and the target resolves into a normal clan shared with the
 * sender. It then requires the sender to be leader and the target not to be the sender; ADMIN_ANY
 * waives the shared-clan and leader requirements. On a transfer the old admin drops to COLEADER
 * before the target is raised, and every online player is told.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.SlothMember;

@RequiredArgsConstructor
@ToString
@EqualsAndHashCode
public class ClanCommandLeader implements SubCommand {

    @Getter private final ClanSystem system;

    @Getter private final ClanCommand commandManager;

    @Getter private final String usage = "leader <player>";

    @Getter private final List<String> aliases = Arrays.asList("transfer", "setleader");

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_LEADER_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // With no argument the method returns false, the only path here that does.
        if (args.length == 0) return false;

        ClanPlayer clanPlayer = system.getPlayerDao().get(sender.getUniqueId()).orElse(null);
        // The lock is tested before the record is, so a locked system reports the lock even to
        // unknown senders.
        if (system.isLocked()) {
            sender.sendMessage(ClanLang.COMMAND_LOCK_IS_LOCKED.getMessage());
            return true;
        }
        if (clanPlayer == null) {
            sender.sendMessage(ClanLang.ERROR);
            return true;
        }
        Clan clan = clanPlayer.getClan();
        // ADMIN_ANY is read once and reused to waive both the shared-clan check and the
        // leader-rank check.
        boolean permAny = Permission.ADMIN_ANY.has(sender);
        ClanPlayer target = system.getPlayerDao().getPlayer(args[0]);
        if(target == null) {
            sender.sendMessage(ClanLang.GENERIC_NOPLAYERMATCH.getMessage(args[0]));
            return true;
        }
        Clan targetClan = target.getClan();
        // Objects.equals tolerates a null clan on either side. A target with no clan, or whose clan
        // no longer exists, is refused even with ADMIN_ANY.
        if(targetClan == null || !targetClan.isNormal() || (!Objects.equals(targetClan, clan) && !permAny)) {
            sender.sendMessage(ClanLang.COMMAND_LEADER_NOTMEMBER, target.describeTo(clanPlayer, true));
            return true;
        }
        if(!clanPlayer.getRole().isAtLeast(ClanRole.LEADER) && !permAny) {
            sender.sendMessage(ClanLang.COMMAND_LEADER_NOTLEADER);
            return true;
        }
        if(target == clanPlayer) {
            sender.sendMessage(ClanLang.COMMAND_LEADER_TARGETSELF);
            return true;
        }

        // If the target already is the clan's admin, the command becomes a demotion:
        // promoteNewLeader picks the successor and the target is told it was demoted.
        ClanPlayer admin = targetClan.getClanPlayerAdmin();
        if(target == admin) {
            targetClan.promoteNewLeader();
            sender.sendMessage(ClanLang.COMMAND_LEADER_DEMOTES, target.describeTo(clanPlayer, true));
            target.sendMessage(ClanLang.COMMAND_LEADER_DEMOTED, clanPlayer.describeTo(target, true));
            return true;
        } else {
            // The old admin steps down to COLEADER before the target becomes LEADER; a null admin
            // is skipped and the target simply takes the role.
            if(admin != null)
                admin.setRole(ClanRole.COLEADER);
            target.setRole(ClanRole.LEADER);
            sender.sendMessage(ClanLang.COMMAND_LEADER_PROMOTES, target.describeTo(clanPlayer, true));

            // The announcement goes to every online player, not only the clan, with each name
            // rendered relative to that viewer.
            for(ClanPlayer member : system.getOnlinePlayers())
                member.sendMessage(ClanLang.COMMAND_LEADER_PROMOTED,
                        clanPlayer.describeTo(member, true), target.describeTo(member), targetClan.describeTo(member));
        }
        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        Set<String> completions = new HashSet<>();
        if (sender instanceof SlothMember member) {
            // Even ADMIN_ANY holders get suggestions only while they belong to a clan themselves.
            system.getPlayerDao().get(member.getUniqueId()).ifPresent(clanPlayer -> {
                if (!clanPlayer.hasClan()) return;
                List<ClanPlayer> clanPlayers = new ArrayList<>();
                // ADMIN_ANY holders may transfer any clan, so they are offered every known player;
                // others are offered their own clan's members.
                if(Permission.ADMIN_ANY.has(sender)) {
                    clanPlayers.addAll(system.getPlayerDao().getAll());
                } else {
                    Clan clan = clanPlayer.getClan();
                    if (clan == null) return;
                    clanPlayers.addAll(clan.getClanPlayers());
                }
                if (args.length == 0 || args.length == 1) {
                    for (ClanPlayer player : clanPlayers) {
                        // isAtMost(COLEADER) leaves out current leaders. With one argument the
                        // name must also start with it, ignoring case, so "al" matches "Alex".
                        if (player.getRole().isAtMost(ClanRole.COLEADER) && (
                                args.length != 1 || player.getName().toLowerCase(Locale.ROOT).startsWith(args[0].toLowerCase(Locale.ROOT))))
                            completions.add(player.getName());
                    }
                }
            });
        }
        return completions;
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        // Visibility needs only the ADMIN permission; the clan and rank rules are enforced inside
        // onCommand.
        return Permission.ADMIN.has(sender);
    }
}
