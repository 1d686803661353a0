/*
 * Handles the clan subcommand that removes a named warp from the sender's clan, and suggests that
 * clan's warp names during tab completion. onCommand checks in order: the system lock, the
 * clan-player record, clan membership, then either the SETWARP node or the clan's SETWARP access.
 * Only after those checks does it read args, so a missing name matters only to someone allowed to
 * delete. hasPermission gates visibility separately: a known player without a clan is refused, and
 * otherwise only the SETWARP node counts.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import lombok.AllArgsConstructor;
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

import org.jetbrains.annotations.NotNull;

@AllArgsConstructor
@Data
public class ClanCommandDelWarp implements SubCommand {

    private final ClanSystem system;
    private final ClanCommand commandManager;
    private final String usage = "delwarp";
    /**
     * Extra names this subcommand answers to, exposed through the Lombok-generated getter.
     */
    private final List<String> aliases = Arrays.asList("dw", "deletewarp");

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_DELCLANWARP_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // The lookup runs before the lock check but is only used after it; an absent record
        // becomes null so the branch below can report an error.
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
        // Either the permission node or the clan's own access for this member is enough, and
        // deleting reuses the set-warp right rather than a separate one.
        if (!Permission.SETWARP.has(sender) && !clan.hasAccess(clanPlayer, PermissibleAction.SETWARP)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "delete clan warps");
            return true;
        }

        // Returning false with no warp name signals misuse to the caller, unlike every other exit,
        // which returns true after sending its own message.
        if (args.length == 0) {
            return false;
        }

        String warp = args[0];
        // Only an existing warp is removed; any other name gets the invalid message and the clan
        // is left unchanged.
        if (clan.isWarp(warp)) {
            clan.removeWarp(warp);

            sender.sendMessage(ClanLang.COMMAND_DELCLANWARP_DELETED, warp);
        } else {
            sender.sendMessage(ClanLang.COMMAND_DELCLANWARP_INVALID, warp);
        }

        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        Set<String> completions = new HashSet<>();

        // Only member senders get suggestions; others, players without a clan, or a null clan
        // yield an empty set.
        if (sender instanceof SlothMember member) {
            system.getPlayerDao().get(member.getUniqueId()).ifPresent(clanPlayer -> {
                if (!clanPlayer.hasClan()) return;
                Clan clan = clanPlayer.getClan();
                if (clan == null) return;

                if (args.length == 0 || args.length == 1) {
                    for (String s : clan.getWarps().keySet()) {
                        // Case-insensitive prefix match in the root locale, e.g. typed "Sp" keeps
                        // "spawn" and "Spire" but drops "base"; with no args every warp is
                        // offered, in its stored spelling.
                        if (args.length == 1 && !s.toLowerCase(Locale.ROOT).startsWith(args[0].toLowerCase(Locale.ROOT))) {
                            continue;
                        }
                        completions.add(s);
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
        // A sender with no clan-player record passes this check and falls through to the node
        // check.
        if (player.isPresent() && !player.get().hasClan()) {
            return false;
        }
        return Permission.SETWARP.has(sender);
    }
}
