/*
 * Promotes a clan member below co-leader to MODERATOR or demotes a moderator to NORMAL, and shows
 * a clickable list of promotable members when no usable name is given. onCommand checks, in order,
 * the system lock, the sender's record and membership and the MOD permission, then resolves the
 * target by name. The MOD_ANY permission relaxes the same-clan, co-leader and self checks. Role
 * changes are announced to the target's clan and confirmed to the sender. hasPermission repeats
 * the DAO lookup to hide the command from players who have a record but no clan.
 */
package net.raldenix.sloth.system.clans.commands.type;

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
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.jetbrains.annotations.NotNull;

/**
 * {@link ClanCommandMod} represents a class which handles the '/clan mod'
 * command.
 */
@Data
public class ClanCommandMod implements SubCommand {
    /** base system */
    private final ClanSystem system;

    /** command manager */
    private final ClanCommand commandManager;

    /** command usage */
    private final String usage = "mod <player>";

    /** command aliases */
    private final List<String> aliases = Arrays.asList("setmod", "officer", "setofficer");

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_MOD_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        ClanPlayer clanPlayer = system.getPlayerDao().get(sender.getUniqueId()).orElse(null);

        // The lock check comes before the null record check, so a locked system answers even
        // senders without a record.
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

        if (!Permission.MOD.has(sender)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "make clan mods");
            return true;
        }

        // The name lookup only happens when an argument exists; empty args and an unknown name
        // both leave target null and lead to the candidate list.
        ClanPlayer target = args.length > 0 ? system.getPlayerDao().getPlayer(args[0]) : null;

        if (target == null) {
            // no target given or found, list the members that can be promoted
            Component component = Component.text(ClanLang.COMMAND_MOD_CANDIDATES.getMessage())
                    .color(NamedTextColor.GOLD);

            // Each NORMAL member becomes a white name whose click runs '/clan mod <name>', so
            // clicking 'Bob' re-enters this method with args ['Bob'] and promotes Bob.
            for (ClanPlayer player : clanPlayer.getClan().getClanPlayersWhereRole(ClanRole.NORMAL)) {
                String name = player.getName();

                component = component
                        .append(Component.text(name + " ").color(NamedTextColor.WHITE)
                                .hoverEvent(HoverEvent.showText(
                                        Component.text(ClanLang.COMMAND_MOD_CLICKTOPROMOTE.getMessage(new String[] { name }))))
                                .clickEvent(ClickEvent.runCommand("/clan mod " + name)));
            }

            sender.sendMessage(component);
            return true;
        }

        // MOD_ANY is read once and reused to waive the same-clan, co-leader and self checks below.
        boolean permAny = Permission.MOD_ANY.has(sender);
        Clan targetClan = target.getClan();

        if (clan == null) {
            // player doesn't have a clan
            sender.sendMessage(ClanLang.GENERIC_MEMBERONLY);
            return true;
        }

        // A target with no clan or in a clan that is not normal is refused even with MOD_ANY; only
        // the same-clan requirement is waived by it.
        if (targetClan == null || !targetClan.isNormal() || (!targetClan.equals(clan) && !permAny)) {
            // players are not in same clan
            sender.sendMessage(ClanLang.COMMAND_MOD_NOTMEMBER, target.describeTo(clanPlayer, true));
            return true;
        }

        if (!clanPlayer.getRole().isAtLeast(ClanRole.COLEADER) && !permAny) {
            // player isn't a co-lead or lead and cannot do this operation
            sender.sendMessage(ClanLang.COMMAND_MOD_NOTCOLEADER);
            return true;
        }

        // Without MOD_ANY a sender cannot change their own role; with it, the self case goes on to
        // the role checks below.
        if (target == clanPlayer && !permAny) {
            sender.sendMessage(ClanLang.COMMAND_MOD_SELF);
            return true;
        }

        // Co-leaders and leaders are neither promoted nor demoted here, even with MOD_ANY.
        if (target.getRole().isAtLeast(ClanRole.COLEADER)) {
            sender.sendMessage(ClanLang.COMMAND_MOD_TARGETISCOLEADER);
            return true;
        }

        // Past the co-leader check this acts as a toggle: a MODERATOR drops to NORMAL, and any
        // other remaining role becomes MODERATOR.
        if (target.getRole() == ClanRole.MODERATOR) {
            // disable the player's mod perms
            target.setRole(ClanRole.NORMAL);

            // The clan broadcast and the sender's confirmation describe the target from different
            // viewpoints through describeTo.
            targetClan.msg(ClanLang.COMMAND_MOD_REVOKED, target.describeTo(targetClan, true));
            sender.sendMessage(ClanLang.COMMAND_MOD_REVOKES, target.describeTo(clanPlayer, true));
        } else {
            // grant the player's mod perms
            target.setRole(ClanRole.MODERATOR);

            targetClan.msg(ClanLang.COMMAND_MOD_PROMOTED, target.describeTo(targetClan, true));
            sender.sendMessage(ClanLang.COMMAND_MOD_PROMOTES, target.describeTo(clanPlayer, true));
        }

        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        Set<String> completions = new HashSet<>();

        if (sender instanceof SlothMember member) {
            system.getPlayerDao().get(member.getUniqueId()).ifPresent(clanPlayer -> {
                if (!clanPlayer.hasClan())
                    return;
                Clan clan = clanPlayer.getClan();
                if (clan == null)
                    return;

                // Only the first argument is completed; a second argument gets an empty set.
                if (args.length == 0 || args.length == 1) {
                    for (ClanPlayer player : clan.getClanPlayers()) {
                        // Only members at most NORMAL are suggested, matched by a case-insensitive
                        // prefix, so 'al' offers 'Alice'; with no argument every such member is
                        // offered.
                        if (player.getRole().isAtMost(ClanRole.NORMAL) && (args.length != 1
                                || player.getName().toLowerCase(Locale.ROOT)
                                        .startsWith(args[0].toLowerCase(Locale.ROOT)))) {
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
        Optional<ClanPlayer> player = system.getPlayerDao().get(sender.getUniqueId());

        // A sender with no record is not rejected here and falls to the permission check, while a
        // record without a clan hides the command.
        if (player.isPresent() && !player.get().hasClan())
            return false;

        return Permission.MOD.has(sender);
    }
}
