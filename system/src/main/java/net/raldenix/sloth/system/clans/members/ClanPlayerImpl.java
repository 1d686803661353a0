/*
 * Holds one stored clan player: membership, role, chat settings, stats and flags. It is turned to
 * and from JSON through ClanDao.GSON. The clanSystem link is transient, so it is left out of
 * serialize() and is reattached by load(). That link must be set before getSystem() is used.
 * Lombok generates most accessors. A few are suppressed so that the interface's own methods
 * (willAutoLeave, hasLoginPvpDisabled, the no-argument setLastFrostwalkerMessage) are the only way
 * to reach those fields.
 */
package net.raldenix.sloth.system.clans.members;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.clans.struct.ChatMode;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.system.SlothSystem;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.dao.ClanDao;
import net.raldenix.sloth.system.members.CommandSender;

/**
 * The stored player. Equal only to itself: players live in sets while their fields change.
 */
@Getter
@Setter
public class ClanPlayerImpl implements ClanPlayer {

    /**
     * Transient, so Gson neither writes nor reads it. Code that builds a player from JSON has to
     * set it afterwards, as load does.
     */
    private transient ClanSystem clanSystem;
    private UUID uniqueId;
    private String name;
    private boolean vanished;
    private long clanId;
    /**
     * Defaults such as this one apply to players created by the constructor. When Gson builds an
     * object through the no-argument constructor, a key missing from the JSON leaves the default
     * in place.
     */
    private ClanRole role = ClanRole.NORMAL;
    private boolean monitoringJoins;
    @Getter(AccessLevel.NONE)
    private boolean autoLeave;
    @Setter(AccessLevel.NONE)
    private long lastFrostwalkerMessage;
    private boolean adminBypassing;
    private ChatMode chatMode = ChatMode.PUBLIC;
    private boolean ignoreAllianceChat;
    private boolean spyingChat;
    private boolean clanTeleport;
    private boolean friendlyFire;
    private String title = "";
    private int kills;
    private int deaths;
    private long lastLoginTime;
    @Getter(AccessLevel.NONE)
    private boolean loginPvpDisabled;
    private SlothLocation lastStoodAt;

    public ClanPlayerImpl(ClanSystem clanSystem, UUID uniqueId, String name) {
        this.clanSystem = clanSystem;
        this.uniqueId = uniqueId;
        this.name = name;
    }

    /**
     * Used only for deserialization. It leaves clanSystem null until load assigns it.
     */
    private ClanPlayerImpl() {
    }

    public static ClanPlayerImpl load(ClanSystem clanSystem, JsonElement json) {
        ClanPlayerImpl player = ClanDao.GSON.fromJson(json, ClanPlayerImpl.class);
        // Without this assignment, getSystem would dereference null.
        player.clanSystem = clanSystem;
        return player;
    }

    @Override
    public SlothSystem getSystem() {
        return clanSystem.getSystem();
    }

    @Override
    public boolean willAutoLeave() {
        return autoLeave;
    }

    @Override
    public void setLastFrostwalkerMessage() {
        // Stamps the current wall-clock time in milliseconds. No Lombok setter that takes a value
        // exists for this field.
        this.lastFrostwalkerMessage = System.currentTimeMillis();
    }

    @Override
    public void login() {
        setLastLoginTime(System.currentTimeMillis());
    }

    @Override
    public void logout() {
        Clan clan = getClan();
        // Only players currently in a clan notify it. For a player without a clan, logout does
        // nothing.
        if (clan != null) clan.memberLoggedOff();
    }

    @Override
    public boolean hasLoginPvpDisabled() {
        return loginPvpDisabled;
    }

    @Override
    public void setTitle(CommandSender sender, String title) {
        setTitle(title);
    }

    @Override
    public JsonObject serialize() {
        // Gson skips the transient clanSystem, so the tree holds only the player's own fields.
        return ClanDao.GSON.toJsonTree(this).getAsJsonObject();
    }
}
