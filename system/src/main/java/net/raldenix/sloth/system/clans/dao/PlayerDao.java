package net.raldenix.sloth.system.clans.dao;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.members.ClanPlayerImpl;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * The known players, stored as one JSON file each under clans/data/players while they should be
 * saved (while they are in a clan).
 */
public class PlayerDao {

    private final ClanSystem clanSystem;
    private final Path dir;
    private final Map<UUID, ClanPlayer> players = new ConcurrentHashMap<>();

    public PlayerDao(ClanSystem clanSystem) throws IOException {
        this.clanSystem = clanSystem;
        this.dir = Files.createDirectories(clanSystem.getSystem().getRoot().resolve("clans").resolve("data").resolve("players"));
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
                ClanPlayer player = ClanPlayerImpl.load(clanSystem, JsonParser.parseString(Files.readString(file)));
                players.put(player.getUniqueId(), player);
            }
        }
    }

    public Optional<ClanPlayer> get(UUID uuid) {
        return Optional.ofNullable(players.get(uuid));
    }

    /**
     * Null when no known player has that name, in any case.
     */
    public ClanPlayer getPlayer(String name) {
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Collection<ClanPlayer> getAll() {
        return players.values();
    }

    /**
     * A new player in no clan for a member seen for the first time.
     */
    public ClanPlayer generateClanPlayer(SlothMember member) {
        return players.computeIfAbsent(member.getUniqueId(), uuid -> new ClanPlayerImpl(clanSystem, uuid, member.getName()));
    }

    /**
     * Writes the player while it should be saved, and drops its file otherwise.
     */
    public void save(ClanPlayer player) throws IOException {
        Path file = dir.resolve(player.getUniqueId() + ".json");
        if (player.shouldBeSaved()) {
            Files.writeString(file, ClanDao.GSON.toJson(player.serialize()));
        } else {
            Files.deleteIfExists(file);
        }
    }
}
