/*
 * Holds the clan part's config manager and its player and clan stores, and ties them to the
 * members of the running system. Mission data from servers goes through addMissionData into the
 * progress of each player's clan, and save writes every clan and then every player. The locked
 * flag is shared state that the clan commands read before acting.
 */
package net.raldenix.sloth.system.clans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import net.raldenix.sloth.common.clans.missions.MissionJob;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessagePlayerMissionData;
import net.raldenix.sloth.system.SlothSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.config.ClanConfigManager;
import net.raldenix.sloth.system.clans.dao.ClanDao;
import net.raldenix.sloth.system.clans.dao.PlayerDao;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * The clans part: its configs, clans and players. While locked, the clan commands refuse.
 */
@Getter
public class ClanSystem {

    private final SlothSystem system;
    private final ClanConfigManager configManager;
    private final PlayerDao playerDao;
    private final ClanDao clanDao;
    @Setter
    private boolean locked;

    /**
     * The config manager is built first and the stores after it; once both stores exist, each
     * loaded clan rebuilds its member set from the players.
     */
    public ClanSystem(SlothSystem system) throws IOException {
        this.system = system;
        this.configManager = new ClanConfigManager(system);
        this.playerDao = new PlayerDao(this);
        this.clanDao = new ClanDao(this);
        clanDao.getAllClans().forEach(Clan::refreshClanPlayers);
    }

    /**
     * The stored or generated players of the members online.
     */
    public List<ClanPlayer> getOnlinePlayers() {
        List<ClanPlayer> players = new ArrayList<>();
        for (SlothMember member : system.getMemberHandler().getMembers()) {
            // Members for whom the player store returns nothing are left out of the list.
            playerDao.get(member.getUniqueId()).ifPresent(players::add);
        }
        return players;
    }

    /**
     * Adds a server's mission counts to the clans of its players; players in no clan are skipped.
     */
    public void addMissionData(SlothMessagePlayerMissionData message) {
        for (Map.Entry<UUID, Map<MissionJob, Integer>> entry : message.getData().entrySet()) {
            // merge adds to existing progress: a clan at 5 for a job that receives 3 ends at 8,
            // and a job with no entry starts at 3. Players in the same clan all add to the same
            // counter.
            playerDao.get(entry.getKey()).filter(ClanPlayer::hasClan).map(ClanPlayer::getClan).ifPresent(clan ->
                    entry.getValue().forEach((job, amount) -> clan.getMissionJobProgress().merge(job, amount, Integer::sum)));
        }
    }

    public void save() throws IOException {
        // The first IOException ends the loop, so the clans and players after it are not written
        // in that call.
        for (Clan clan : clanDao.getAllClans()) clanDao.save(clan);
        for (ClanPlayer player : playerDao.getAll()) playerDao.save(player);
    }
}
