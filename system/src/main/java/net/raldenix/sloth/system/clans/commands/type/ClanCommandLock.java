/*
 * Sets or toggles the lock flag of the clan system, which the list and members commands check
 * before doing anything else, and reports the resulting state to the sender.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.Collections;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;

@Data
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public class ClanCommandLock implements SubCommand {

    ClanSystem system;
    ClanCommand commandManager;
    String usage = "lock";

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_LOCK_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // Only the LOCK permission is checked; the sender needs no clan membership.
        if(!Permission.LOCK.has(sender)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "lock the clansystem");
            return true;
        }

        // With no argument the flag flips. Otherwise "true" in any letter case locks, and every
        // other word, such as "false" or "yes", unlocks.
        this.system.setLocked(args.length == 0 ? !this.system.isLocked() : args[0].equalsIgnoreCase("true"));
        // The message is chosen from the flag as it reads after being set, so it always matches
        // the new state.
        sender.sendMessage(this.system.isLocked() ? ClanLang.COMMAND_LOCK_LOCKED : ClanLang.COMMAND_LOCK_UNLOCKED);
        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        return Collections.emptyList();
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        return Permission.LOCK.has(sender);
    }

}
