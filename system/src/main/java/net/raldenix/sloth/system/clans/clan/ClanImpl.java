/*
 * Carries one clan's stored state, including tag, bank, missions, permissions, perks, warps and
 * members, and converts it to and from JSON through ClanDao's Gson. A clan is either created new
 * with an id or built by load from JSON, and load then reattaches the clan system that the
 * transient field leaves out. getSystem reaches the running system through that clan system, so a
 * loaded clan needs it set before use.
 */
package net.raldenix.sloth.system.clans.clan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import net.raldenix.sloth.common.clans.missions.MissionJob;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.clans.perms.Permissible;
import net.raldenix.sloth.common.clans.struct.BanInfo;
import net.raldenix.sloth.common.clans.warps.ClanWarp;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.system.SlothSystem;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.dao.ClanDao;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perks.PerkType;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;

/**
 * The stored clan. Equal only to itself: clans live in sets while their fields change. Transient
 * fields are not stored; the members are rebuilt from the players after loading.
 */
@Getter
@Setter
public class ClanImpl implements Clan {

    /**
     * Transient: set only by the constructor or by load, never read from JSON.
     */
    private transient ClanSystem clanSystem;
    private transient Set<ClanPlayer> clanPlayers = new HashSet<>();
    private transient boolean ready = true;
    private long id;
    private long foundedDate;
    private String tag;
    private String description = "";
    private Map<MissionJob, Integer> missionJobProgress = new HashMap<>();
    private Set<String> completedMissions = new HashSet<>();
    private Set<UUID> invites = new HashSet<>();
    private boolean open;
    private boolean permanent;
    private Set<BanInfo> bannedPlayers = new HashSet<>();
    private Map<String, ClanWarp> warps = new HashMap<>();
    private SlothLocation home;
    private long lastDeath;
    private Map<Permissible, Map<PermissibleAction, Boolean>> permissions = new HashMap<>();
    private Map<Permissible, Map<PermissibleAction, Boolean>> permissionsOffline = new HashMap<>();
    private ClanRole defaultRole = ClanRole.NORMAL;
    private int maxVaults = 1;
    private int level = 1;
    private int bankMoney;
    private int bankExp;
    private int tokens;
    private int rubies;
    private Map<PerkType, Integer> perks = new HashMap<>();
    private List<PerkType> disabledEffects = new ArrayList<>();
    private Set<PerkType> unlockedPerks = new HashSet<>();
    private long lastPlayerLoggedOffTime;

    public ClanImpl(ClanSystem clanSystem, long id) {
        this.clanSystem = clanSystem;
        this.id = id;
        // foundedDate is in milliseconds since the epoch.
        this.foundedDate = System.currentTimeMillis();
    }

    /**
     * Gson can construct through this no-arg constructor, so the field initializers supply
     * defaults, such as an empty description, level 1 and one vault, for fields missing from the
     * JSON.
     */
    private ClanImpl() {
    }

    public static ClanImpl load(ClanSystem clanSystem, JsonElement json) {
        ClanImpl clan = ClanDao.GSON.fromJson(json, ClanImpl.class);
        // Set after parsing because the transient field does not come from the JSON.
        clan.clanSystem = clanSystem;
        return clan;
    }

    @Override
    public SlothSystem getSystem() {
        return clanSystem.getSystem();
    }

    @Override
    public JsonObject serialize() {
        // Uses the same Gson that load reads with.
        return ClanDao.GSON.toJsonTree(this).getAsJsonObject();
    }
}
