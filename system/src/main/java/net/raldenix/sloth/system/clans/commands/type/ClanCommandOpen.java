/*
 * Sets the sender's clan open flag, then tells each online clan player about the change. onCommand
 * checks the record, then membership, then the OPEN permission before writing the flag.
 * hasPermission repeats the membership and permission checks, and onTabComplete offers the two
 * literal values the argument is meant to take.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import lombok.Data;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;

import org.jetbrains.annotations.NotNull;

/**
 * {@link ClanCommandOpen} represents a class which handles the '/clan open'
 * command.
 */
@Data
public class ClanCommandOpen implements SubCommand {
    /** base system */
    private final ClanSystem system;

    /** command manager */
    private final ClanCommand commandManager;

    /** command usage */
    private final String usage = "open";

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_OPEN_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        ClanPlayer clanPlayer = system.getPlayerDao().get(sender.getUniqueId()).orElse(null);

        if (clanPlayer == null) {
            sender.sendMessage(ClanLang.ERROR);
            return true;
        }

        if (!clanPlayer.hasClan()) {
            sender.sendMessage(ClanLang.GENERIC_MEMBERONLY.getMessage());
            return true;
        }

        Clan clan = clanPlayer.getClan();

        if (!Permission.OPEN.has(sender)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "open the clan");
            return true;
        }

        // No argument flips the current flag. An argument opens the clan only when it equals
        // 'true' ignoring case, so 'TRUE' opens it and 'yes' or 'false' closes it.
        clan.setOpen(args.length == 0 ? !clan.isOpen() : args[0].equalsIgnoreCase("true"));

        String open = clan.isOpen() ? ClanLang.COMMAND_OPEN_OPEN.getMessage()
                : ClanLang.COMMAND_OPEN_CLOSED.getMessage(); // get the word representation of the clan's "open" status

        // notify online players that the status has been changed
        for (ClanPlayer member : system.getSystem().getClanSystem().getOnlinePlayers()) {
            // Members of this clan see the sender's name and players outside it see the clan tag,
            // so each online player in the loop gets exactly one of the two messages.
            if (member.getClanId() == clan.getId()) {
                member.sendMessage(ClanLang.COMMAND_OPEN_CHANGES, clanPlayer.getName(), open);
            } else {
                member.sendMessage(ClanLang.COMMAND_OPEN_CHANGED, clan.getTag(), open);
            }
        }

        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        Set<String> completions = new HashSet<>();
        // Only 'true' is compared in onCommand; 'false' and any other text both close the clan.
        String[] types = new String[] { "true", "false" };

        if (args.length == 0 || args.length == 1) {
            for (String type : types) {
                // The typed prefix is lowercased, so 'TR' suggests 'true', and a second argument
                // yields no suggestions.
                if (args.length != 1 || type.startsWith(args[0].toLowerCase(Locale.ROOT))) {
                    completions.add(type);
                }
            }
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

        // A sender with no record passes through to the permission check, while a record without a
        // clan hides the command.
        if (player.isPresent() && !player.get().hasClan())
            return false;

        return Permission.OPEN.has(sender);
    }
}
