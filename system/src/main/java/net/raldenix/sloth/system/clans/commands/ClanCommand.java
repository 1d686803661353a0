/*
 * Turns a clan command line into a call on one of a fixed list of subcommands, and answers tab
 * completion for it. SlothSystem calls isLabel to decide whether a line belongs to this command,
 * then calls execute or tabComplete with the arguments after the label. Subcommands are found by
 * case-insensitive name or alias in list order. Help lines and first-argument completions are
 * filtered through each subcommand's hasPermission.
 */
package net.raldenix.sloth.system.clans.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import lombok.Getter;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.common.command.SystemCommand;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.commands.type.*;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * The clan command: named by the first entry of the config's command-base, the others are its
 * aliases. The first argument picks the subcommand by name or alias.
 */
@Getter
public class ClanCommand {

    private final ClanSystem system;
    private final String name;
    private final List<String> aliases;
    private final List<SubCommand> subCommands;

    public ClanCommand(ClanSystem system) {
        this.system = system;
        // command-base needs at least one entry, or get(0) throws; with exactly one entry the
        // alias list is empty.
        List<String> base = system.getConfigManager().getMainConfig().getCommandBase();
        this.name = base.get(0);
        this.aliases = List.copyOf(base.subList(1, base.size()));
        // The list order sets the help order and decides which subcommand wins when two share a
        // name or alias.
        this.subCommands = List.of(
                new ClanCommandColeader(system, this), new ClanCommandCreate(system, this), new ClanCommandDeinvite(system, this),
                new ClanCommandDelhome(system, this), new ClanCommandDelWarp(system, this), new ClanCommandDescription(system, this),
                new ClanCommandKick(system, this), new ClanCommandLeader(system, this), new ClanCommandLeave(system, this),
                new ClanCommandLevel(system, this), new ClanCommandList(system, this), new ClanCommandLock(system, this),
                new ClanCommandMembers(system, this), new ClanCommandMissions(system, this), new ClanCommandMod(system, this),
                new ClanCommandOpen(system, this), new ClanCommandPerms(system, this), new ClanCommandSethome(system, this));
    }

    public Optional<SubCommand> getCommand(String name) {
        return subCommands.stream()
                .filter(command -> command.getName().equalsIgnoreCase(name) || command.getAliases().stream().anyMatch(name::equalsIgnoreCase))
                .findFirst();
    }

    public boolean isLabel(String label) {
        return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    /**
     * No or an unknown subcommand shows the help: the subcommands the sender may use.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        // Example: args ["perms", "offline"] pick the perms subcommand, which then gets
        // ["offline"].
        SubCommand command = args.length == 0 ? null : getCommand(args[0]).orElse(null);
        if (command == null) {
            for (SubCommand subCommand : subCommands) {
                // Help lists only the subcommands whose hasPermission passes for the sender,
                // queued and then sent together.
                if (subCommand.hasPermission(sender)) {
                    sender.queueMessage("&b/" + label + " " + subCommand.getUsage() + " &7- " + subCommand.getDescription());
                }
            }
            sender.sendQueuedMessages();
            return;
        }
        // Player-only subcommands refuse other senders before onCommand runs.
        if (command.getCommandType() == CommandType.PLAYER && !(sender instanceof SlothMember)) {
            sender.sendMessage(ClanLang.COMMAND_NOT_PLAYER);
            return;
        }
        // When onCommand returns false, the usage line is printed under the label that was typed.
        if (!command.onCommand(sender, Arrays.copyOfRange(args, 1, args.length))) {
            sender.sendMessage("&cUsage: /" + label + " " + command.getUsage());
        }
    }

    /**
     * The first argument completes the names of the subcommands the sender may use; later ones go
     * to the subcommand.
     */
    public List<String> tabComplete(CommandSender sender, String[] args) {
        // With two or more arguments the subcommand completes the rest, and an unknown first
        // argument gives no completions. The result is copied into a mutable list.
        if (args.length > 1) {
            Collection<String> completions = getCommand(args[0])
                    .map(command -> command.onTabComplete(sender, Arrays.copyOfRange(args, 1, args.length)))
                    .orElse(List.of());
            return new ArrayList<>(completions);
        }
        // The prefix is lowercased, but names are compared as written and aliases are never
        // offered. Example: ["PE"] becomes "pe" and offers "perms" if the sender may use it; no
        // arguments offer every permitted name.
        String prefix = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        List<String> completions = new ArrayList<>();
        for (SubCommand command : subCommands) {
            if (command.getName().startsWith(prefix) && command.hasPermission(sender)) completions.add(command.getName());
        }
        return completions;
    }

    /**
     * Sent to the servers in the data response, naming the command and its aliases.
     */
    public SystemCommand toSystemCommand() {
        return new SystemCommand(name, aliases);
    }
}
