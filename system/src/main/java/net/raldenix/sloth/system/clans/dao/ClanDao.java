package net.raldenix.sloth.system.clans.dao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Stream;

import lombok.Getter;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.clans.perms.Permissible;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.clan.ClanImpl;

/**
 * The clans, stored as one JSON file each under clans/data/clans. Wilderness (0), SafeZone (-1)
 * and WarZone (-2) are made at start and never stored.
 */
public class ClanDao {

    /**
     * Reads and writes clans and players; a permissible is read back as the role it names.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Permissible.class, (JsonDeserializer<Permissible>) (json, type, context) -> context.deserialize(json, ClanRole.class))
            .setPrettyPrinting()
            .create();

    private final ClanSystem clanSystem;
    private final Path dir;
    private final Map<Long, Clan> clans = new ConcurrentSkipListMap<>();
    @Getter
    private final Clan wilderness;
    @Getter
    private final Clan safeZone;
    @Getter
    private final Clan warZone;

    public ClanDao(ClanSystem clanSystem) throws IOException {
        this.clanSystem = clanSystem;
        this.dir = Files.createDirectories(clanSystem.getSystem().getRoot().resolve("clans").resolve("data").resolve("clans"));
        this.wilderness = zone(0, "&2Wilderness");
        this.safeZone = zone(-1, "&6SafeZone");
        this.warZone = zone(-2, "&4WarZone");
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
                Clan clan = ClanImpl.load(clanSystem, JsonParser.parseString(Files.readString(file)));
                clans.put(clan.getId(), clan);
            }
        }
    }

    private Clan zone(long id, String tag) {
        ClanImpl clan = new ClanImpl(clanSystem, id);
        clan.setTag(tag);
        clans.put(id, clan);
        return clan;
    }

    public Optional<Clan> get(long id) {
        return Optional.ofNullable(clans.get(id));
    }

    /**
     * Every clan, the three zones included, by id.
     */
    public ArrayList<Clan> getAllClans() {
        return new ArrayList<>(clans.values());
    }

    public Optional<Clan> getByTag(String tag) {
        return clans.values().stream().filter(clan -> clan.getTag().equalsIgnoreCase(tag)).findFirst();
    }

    public boolean isTagTaken(String tag) {
        return getByTag(tag).isPresent();
    }

    /**
     * A new clan with the next free id and the default permissions.
     */
    public synchronized Clan createClan() {
        List<Long> ids = new ArrayList<>(clans.keySet());
        ClanImpl clan = new ClanImpl(clanSystem, ids.get(ids.size() - 1) + 1);
        clan.checkPerms();
        clans.put(clan.getId(), clan);
        return clan;
    }

    public void save(Clan clan) throws IOException {
        if (!clan.isNormal() || !clans.containsKey(clan.getId())) return;
        Files.writeString(dir.resolve(clan.getId() + ".json"), GSON.toJson(clan.serialize()));
    }

    /**
     * Resets the clan's members, tells the servers and drops the clan from storage.
     */
    public void delete(Clan clan) throws IOException {
        clan.remove();
        clans.remove(clan.getId());
        Files.deleteIfExists(dir.resolve(clan.getId() + ".json"));
    }
}
