package net.raldenix.sloth.common.clans.level;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.raldenix.polar.common.util.ColoringUtil;
import net.raldenix.polar.common.util.gson.JsonSerializable;

/**
 * One clan level: what reaching it costs, what it allows and what it rewards.
 */
public record ClanLevel(int level, int moneyCost, int expCost, int rubiesCost, int claims, int members, int vaultRows,
                        int warps, int rewardRubies, ColoringUtil clanTagColor, Set<String> perks, Set<String> upgrades)
        implements JsonSerializable {

    /**
     * The loaded levels, in the order they were loaded.
     */
    public static final List<ClanLevel> CACHE = new CopyOnWriteArrayList<>();

    private static final Gson GSON = new Gson();

    /**
     * Null when no level with that number is loaded.
     */
    public static ClanLevel level(int level) {
        for (ClanLevel clanLevel : CACHE) {
            if (clanLevel.level == level) return clanLevel;
        }
        return null;
    }

    @Override
    public JsonElement serialize() {
        return GSON.toJsonTree(this);
    }

    public static ClanLevel deserialize(JsonElement json) {
        return GSON.fromJson(json, ClanLevel.class);
    }
}
