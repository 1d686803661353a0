/*
 * Creates a new clan named by the first argument and makes the sender its leader. Guards run in
 * order: system lock, stored player record, a name argument, the sender not already in a clan, and
 * the tag not being taken. The DAO supplies a new clan, which is kept not ready while its tag is
 * set and a serialized snapshot is sent through the system messenger. The sender then becomes
 * leader, both records are saved, a statistic is counted, every online clan player is told, and
 * the sender gets a hint toward the description command.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import lombok.Data;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageClanDataResponse;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.ClanImpl;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.dao.ClanDao;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.influx.SlothServerStatistic;
import net.raldenix.sloth.system.members.CommandSender;

import org.jetbrains.annotations.NotNull;

@Data
public class ClanCommandCreate implements SubCommand {

    private final ClanSystem system;
    private final ClanCommand commandManager;
    private final String usage = "create <name>";

    @Override
    public @NotNull String getDescription() {
        return ClanLang.COMMAND_CREATE_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull String[] args) {
        if (system.isLocked()) {
            sender.sendMessage(ClanLang.COMMAND_LOCK_IS_LOCKED.getMessage());
            return true;
        }
        ClanPlayer clanPlayer = system.getPlayerDao().get(sender.getUniqueId()).orElse(null);
        if (clanPlayer == null) {
            sender.sendMessage(ClanLang.ERROR);
            return true;
        }
        // A missing name is the only case where this method returns false; every other path
        // returns true after sending its own message.
        if (args.length == 0) return false;
        String tag = args[0];
        // Every ampersand is removed before the taken check, so "&aWolf" is checked and stored as
        // "aWolf".
        if (tag.contains("&")) tag = tag.replace("&", "");
        if (clanPlayer.hasClan()) {
            sender.sendMessage(ClanLang.COMMAND_CREATE_MUSTLEAVE);
            return true;
        }
        ClanDao clanDao = system.getClanDao();
        if (clanDao.isTagTaken(tag)) {
            sender.sendMessage(ClanLang.COMMAND_CREATE_INUSE);
            return true;
        }
        // The cast to ClanImpl gives access to setReady and setTag, and a null from the DAO is
        // reported as a creation error.
        ClanImpl clan = (ClanImpl) clanDao.createClan();
        if (clan == null) {
            sender.sendMessage(ClanLang.COMMAND_CREATE_ERROR);
            return true;
        }
        // The ready flag stays false while the tag is set and the clan data is sent out, and
        // becomes true only after the message has been passed on.
        clan.setReady(false);
        clan.setTag(tag);
        system.getSystem().get().sendMessage(new SlothMessageClanDataResponse(
                clan.getId(),
                clan.serialize().getAsJsonObject()
        ));
        clan.setReady(true);
        // Role and clan are set on the player before both saves. An IOException is printed and the
        // command still goes on to announce the new clan.
        clanPlayer.setRole(ClanRole.LEADER);
        clanPlayer.setClan(clan);
        try {
            system.getClanDao().save(clan);
            system.getPlayerDao().save(clanPlayer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SlothServerStatistic.getInstance().addStat("Clan", "Create", 1.0);
        // Sent to every online clan player, the creator included.
        for (ClanPlayer follower : this.getSystem().getOnlinePlayers()) {
            follower.sendMessage(ClanLang.COMMAND_CREATE_CREATED, sender.getName(), tag);
        }
        // orElseThrow throws if no "description" subcommand is registered on the manager.
        sender.sendMessage(ClanLang.COMMAND_CREATE_YOUSHOULD, "/clan " + commandManager.getCommand("description").orElseThrow().getUsage());
        if (system.getConfigManager().getMainConfig().logging().isClanCreate()) {
            system.getSystem().getPolarLogger().info(ClanLang.COMMAND_CREATE_CREATEDLOG.getMessage(sender.getName(), tag));
        }
        return true;
    }

    @Override
    public @NotNull Collection<String> onTabComplete(@NotNull CommandSender sender, @NotNull String[] args) {
        return Collections.emptyList();
    }

    @Override
    public @NotNull CommandType getCommandType() {
        return CommandType.PLAYER;
    }

    @Override
    public boolean hasPermission(@NotNull CommandSender sender) {
        Optional<ClanPlayer> player = system.getPlayerDao().get(sender.getUniqueId());
        // Senders with no stored record are allowed. Known players are allowed only while they
        // have no clan.
        return player.map(clanPlayer -> !clanPlayer.hasClan()).orElse(true);
    }
}
