package net.raldenix.sloth.system.commands.multi;

import java.util.Collection;
import java.util.List;

import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.system.members.CommandSender;

/**
 * One subcommand of a multi command. Its name is the first word of its usage.
 */
public interface SubCommand {

    String getUsage();

    String getDescription();

    /**
     * False shows the usage.
     */
    boolean onCommand(CommandSender sender, String[] args);

    Collection<String> onTabComplete(CommandSender sender, String[] args);

    boolean hasPermission(CommandSender sender);

    default CommandType getCommandType() {
        return CommandType.ALL;
    }

    default List<String> getAliases() {
        return List.of();
    }

    default String getName() {
        return getUsage().split(" ")[0];
    }
}
