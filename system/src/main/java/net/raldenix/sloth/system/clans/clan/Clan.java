/*
 * Defines a clan: its members, invites, bans, warps, home, permissions, perks, levels and bank,
 * mostly as default methods built on a few abstract getters and setters. The ids 0, -1 and -2 mark
 * special clans, and member queries return empty results or do nothing for them. Permission checks
 * start with a per-role override map, chosen as online or offline, and fall back to defaults from
 * the permission config files. Bank transactions change the clan balance and send a transaction
 * message through the member; a deposit then waits up to two seconds for a matching response
 * before crediting. Member changes go through the collection returned by getClanPlayers, so the
 * default methods rely on it being mutable.
 */
package net.raldenix.sloth.system.clans.clan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.util.ColoringUtil;
import net.raldenix.polar.common.util.time.Time;
import net.raldenix.polar.common.util.xseries.XPolarSound;
import net.raldenix.sloth.common.clans.bank.BankType;
import net.raldenix.sloth.common.clans.bank.TransactionType;
import net.raldenix.sloth.common.clans.clan.CommonClan;
import net.raldenix.sloth.common.clans.iface.RelationParticipator;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.common.clans.missions.MissionJob;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.clans.perms.Permissible;
import net.raldenix.sloth.common.clans.struct.BanInfo;
import net.raldenix.sloth.common.clans.warps.ClanWarp;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.lang.Language;
import net.raldenix.sloth.common.messages.collection.SlothVerificationMessage;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageClanDisband;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageTransaction;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageTransactionReponse;
import net.raldenix.sloth.common.util.Utils;
import net.raldenix.sloth.system.SlothSystem;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.bank.BankLogEntry;
import net.raldenix.sloth.system.clans.bank.ClanTransactionManager;
import net.raldenix.sloth.system.clans.config.file.DefaultPermissionsConfig;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perks.PerkType;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;
import net.raldenix.sloth.system.clans.utils.RelationUtil;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * Combines relation participation with the common clan contract; implementors supply storage
 * through the abstract accessors, and the defaults below read and write only through them.
 */
public interface Clan extends RelationParticipator, CommonClan
{

    SlothSystem getSystem();

    ClanSystem getClanSystem();

    // ID
    long getId();

    // Since
    long getFoundedDate();

    String getTag();

    void setTag(String tag);

    /**
     * Prepends the prefix as is, so getTag("&c") on a clan tagged "ABC" gives "&cABC".
     */
    default String getTag(String prefix)
    {
        return prefix + getTag();
    }

    /**
     * The other clan is not used; every caller gets the plain tag.
     */
    default String getTag(Clan otherClan)
    {
        return getTag();
    }

    /**
     * The other player is not used either; the result is the same as getTag().
     */
    default String getTag(ClanPlayer otherPlayer)
    {
        return getTag();
    }

    String getDescription();

    void setDescription(String description);

    Map<MissionJob, Integer> getMissionJobProgress();

    Set<String> getCompletedMissions();

    Set<ClanPlayer> getClanPlayers();

    /**
     * Maps each member to its UUID into a set that cannot be modified, so callers cannot change
     * membership through it.
     */
    default Set<UUID> getClanPlayersUUID()
    {
        return getClanPlayers().stream()
                .map(ClanPlayer::getUniqueId)
                .collect(Collectors.toUnmodifiableSet());
    }

    /**
     * Rebuilds membership from the player store: the set is cleared first, so players who left are
     * dropped, and then every stored player whose clan id equals this id is added back.
     */
    default void refreshClanPlayers()
    {
        this.getClanPlayers().clear();
        // Safe zones and war zones return here, after the clear, so they always end up with no
        // members.
        if (isPlayerFreeType())
        {
            return;
        }
        for (ClanPlayer clanPlayer : this.getClanSystem().getPlayerDao().getAll())
        {
            if (clanPlayer.getClanId() == this.getId())
                this.getClanPlayers().add(clanPlayer);
        }
    }

    /**
     * Refuses members for safe zones and war zones; otherwise the result is the set's own add
     * result, so adding a player already present returns false.
     */
    default boolean addClanPlayer(ClanPlayer player)
    {
        return !isPlayerFreeType() && this.getClanPlayers().add(player);
    }

    default boolean removeClanPlayer(ClanPlayer player)
    {
        return !isPlayerFreeType() && this.getClanPlayers().remove(player);
    }

    default int getSize()
    {
        return this.getClanPlayers().size();
    }

    /**
     * Splits the members by online state, checking each member once; clans that are not normal
     * return an empty set.
     */
    default Set<ClanPlayer> getClanPlayersWhereOnline(boolean online)
    {
        Set<ClanPlayer> set = new HashSet<>();

        if (!isNormal())
        {
            return set;
        }

        for (ClanPlayer clanPlayer : this.getClanPlayers())
        {
            if (clanPlayer.isOnline() == online)
                set.add(clanPlayer);
        }

        return set;
    }

    /**
     * Returns the first member whose role is LEADER, or null when the clan is not normal or no
     * member has that role.
     */
    default ClanPlayer getClanPlayerAdmin()
    {
        if (!isNormal())
        {
            return null;
        }

        for (ClanPlayer clanPlayer : this.getClanPlayers())
        {
            if (clanPlayer.getRole() == ClanRole.LEADER)
                return clanPlayer;
        }

        return null;
    }

    /**
     * Online members who are vanished are left out, while offline members are always included. For
     * example, with online true, a vanished online member is skipped, but with online false every
     * offline member is returned.
     */
    default Set<ClanPlayer> getClanPlayersWhereOnline(boolean online, ClanPlayer viewer)
    {
        Set<ClanPlayer> set = new HashSet<>();

        if (!isNormal())
        {
            return set;
        }

        for (ClanPlayer viewed : this.getClanPlayers())
        {
            if (viewed.isOnline() == online)
            {
                if (online && !viewed.isVanished())
                {
                    set.add(viewed);
                }
                else if (!online)
                {
                    set.add(viewed);
                }
            }
        }

        return set;
    }

    /**
     * Returns a new list each time, so callers may change it freely; a clan that is not normal
     * gives an empty list.
     */
    default List<ClanPlayer> getClanPlayersWhereRole(ClanRole role)
    {
        List<ClanPlayer> list = new ArrayList<>();

        if (!isNormal())
        {
            return list;
        }

        for (ClanPlayer clanPlayer : this.getClanPlayers())
        {
            if (clanPlayer.getRole() == role)
                list.add(clanPlayer);
        }
        return list;
    }

    /**
     * Walks every loaded member and looks each one up in the player store, keeping those whose
     * stored clan id matches. Members with no stored clan player are skipped.
     */
    default List<SlothMember> getOnlinePlayers()
    {
        List<SlothMember> list = new ArrayList<>();

        if (isPlayerFreeType())
        {
            return list;
        }

        for (SlothMember member : this.getSystem().getMemberHandler().getMembers())
        {
            ClanPlayer clanPlayer = this.getClanSystem().getPlayerDao().get(member.getUniqueId()).orElse(null);
            if (clanPlayer != null && clanPlayer.getClanId() == this.getId())
                list.add(member);
        }
        return list;
    }

    /**
     * Returns true while any loaded member belongs to the clan; otherwise it may still return true
     * during a grace period after the last logoff.
     */
    default boolean hasPlayersOnline()
    {
        if (isPlayerFreeType())
        {
            return false;
        }

        for (SlothMember member : this.getSystem().getMemberHandler().getMembers())
        {
            ClanPlayer clanPlayer = this.getClanSystem().getPlayerDao().get(member.getUniqueId()).orElse(null);
            if (clanPlayer != null && clanPlayer.getClanId() == this.getId())
                return true;
        }

        // The grace period applies only when the configured minutes are above zero. With 5 minutes
        // and a last logoff at time T, the clan counts as online until T + 300000 ms.
        if (getClanSystem().getConfigManager().getMainConfig().clans().other()
                .getConsiderClansReallyOfflineAfterXMinutes() > 0d
                && System.currentTimeMillis() < this.getLastPlayerLoggedOffTime()
                + (getClanSystem().getConfigManager().getMainConfig().clans().other()
                        .getConsiderClansReallyOfflineAfterXMinutes() * 60000))
        {
            return true;
        }

        return false;
    }

    /**
     * Records the logoff time that hasPlayersOnline uses for its grace period; special clans do
     * not record it.
     */
    default void memberLoggedOff()
    {
        if (isNormal())
        {
            this.setLastPlayerLoggedOffTime(System.currentTimeMillis());
        }
    }

    /**
     * Picks the new leader from the highest filled rank, in the order COLEADER, ADMIN, MODERATOR,
     * NORMAL. The old leader is never a candidate, because LEADER is not searched.
     */
    default void promoteNewLeader()
    {
        if (!this.isNormal())
        {
            return;
        }
        // Permanent clans keep their current leader when the config disables leader promotion for
        // them.
        if (this.isPermanent() && getClanSystem().getConfigManager().getMainConfig().clans().specialCase().isPermanentClansDisableLeaderPromotion())
        {
            return;
        }

        ClanPlayer oldLeader = this.getClanPlayerAdmin();
        List<ClanPlayer> replacements = this.getClanPlayersWhereRole(ClanRole.COLEADER);
        if (replacements == null || replacements.isEmpty())
        {
            replacements = this.getClanPlayersWhereRole(ClanRole.ADMIN);
        }

        if (replacements == null || replacements.isEmpty())
        {
            replacements = this.getClanPlayersWhereRole(ClanRole.MODERATOR);
        }

        if (replacements == null || replacements.isEmpty())
        {
            replacements = this.getClanPlayersWhereRole(ClanRole.NORMAL);
        }

        // Reached only when no member holds any of the four searched roles.
        if (replacements == null || replacements.isEmpty())
        { // ok, there are no members left. Found clan is disbanded.
            
            // A permanent clan is never deleted: an existing old leader is only demoted to NORMAL
            // and the method returns.
            if (this.isPermanent())
            {
                if (oldLeader != null)
                {
                    oldLeader.setRole(ClanRole.NORMAL);
                }
                return;
            }
            if (getClanSystem().getConfigManager().getMainConfig().logging().isClanDisband())
            {
                this.getSystem().getPolarLogger().info("The clan " + this.getTag() + " (" + this.getId() + ") has been disbanded since it has no members left.");
            }
            // Every online player is told, not only this clan's members, since the clan is about
            // to be deleted.
            for (ClanPlayer clanPlayer : getClanSystem().getOnlinePlayers())
            {
                clanPlayer.sendMessage("The clan {0}&e was disbanded.", this.getTag());
            }
            try {
                // A failed delete is printed and swallowed, so the clan may stay stored while
                // players have already been told it was disbanded.
                getClanSystem().getClanDao().delete(this);
            } catch (
                    IOException e) {
                e.printStackTrace();
            }
        }
        else
        { // promote new admin
            // The old leader is demoted before the new leader is raised, so at no point are there
            // two LEADER roles.
            if (oldLeader != null)
            {
                oldLeader.setRole(ClanRole.NORMAL);
            }
            // Takes the first entry of a list filled in the iteration order of getClanPlayers, so
            // with several co-leaders the choice follows that set's order.
            ClanPlayer newLeader = replacements.get(0);
            newLeader.setRole(ClanRole.LEADER);
            
            // An absent old leader is shown as an empty name in the message.
            this.msg("&eClan leader &d{0}&e has been removed. {1}&e has been promoted as the new clan leader.", oldLeader == null ? "" : oldLeader.getName(), newLeader.getName());
            this.getSystem().getPolarLogger().info("Clan " + this.getTag() + " (" + this.getId() + ") admin was removed. Replacement admin: " + newLeader.getName());
        }
    }

    long getLastPlayerLoggedOffTime();

    void setLastPlayerLoggedOffTime(long time);

    /**
     * Iterates over a copy, so the loop does not depend on getClanPlayers staying unchanged while
     * resetClanData runs; the disband message goes out after every member is reset.
     */
    default void remove()
    {
        for (ClanPlayer clanPlayer : new ArrayList<>(this.getClanPlayers()))
        {
            clanPlayer.resetClanData(false);
        }
        this.getSystem().get().sendMessage(new SlothMessageClanDisband(this.getId()));
    }

    boolean isReady();

    /**
     * Replaces "{i}" with the toString of the i-th parameter, in index order, then sends the text
     * to every online member. For example, msg("{0} joined {1}", "Bob", "ABC") sends "Bob joined
     * ABC".
     */
    default void msg(String message, Object... parameters)
    {
        for (int i = 0; i < parameters.length; i++)
        {
            // Replacements run one after another, so a parameter whose text contains "{1}" is
            // itself replaced by the following parameter.
            message = message.replace("{" + i + "}", parameters[i].toString());
        }
        for (ClanPlayer clanPlayer : this.getClanPlayersWhereOnline(true))
        {
            clanPlayer.sendMessage(message);
        }
    }

    /**
     * Same substitution as the string variant, but the template comes from the language entry.
     */
    default void msg(Language language, Object... parameters)
    {
        String message = language.getMessage();
        for (int i = 0; i < parameters.length; i++)
        {
            message = message.replace("{" + i + "}", parameters[i].toString());
        }
        for (ClanPlayer clanPlayer : this.getClanPlayersWhereOnline(true))
        {
            clanPlayer.sendMessage(message);
        }
    }

    default void sendMessage(String message)
    {
        for (ClanPlayer clanPlayer : this.getClanPlayersWhereOnline(true))
        {
            clanPlayer.sendMessage(message);
        }
    }

    /**
     * Queues all lines for each online member and then flushes them once, so the block arrives
     * together; members with no linked member object are skipped.
     */
    default void sendMessage(List<String> messages)
    {
        for (ClanPlayer clanPlayer : this.getClanPlayersWhereOnline(true))
        {
            clanPlayer.getSlothMember().ifPresent(slothMember ->
            {
                for (String message : messages)
                {
                    slothMember.queueMessage(message);
                }
                slothMember.sendQueuedMessages();
            });
        }
    }

    Set<UUID> getInvites();

    /**
     * Invites are kept by UUID, so inviting the same player twice leaves a single entry.
     */
    default void invite(ClanPlayer clanPlayer)
    {
        getInvites().add(clanPlayer.getUniqueId());
    }

    default void deinvite(ClanPlayer clanPlayer)
    {
        getInvites().remove(clanPlayer.getUniqueId());
    }

    default boolean isInvited(ClanPlayer clanPlayer)
    {
        return getInvites().contains(clanPlayer.getUniqueId());
    }

    boolean isOpen();

    void setOpen(boolean open);

    boolean isPermanent();

    void setPermanent(boolean permanent);

    Set<BanInfo> getBannedPlayers();

    /**
     * Records who banned whom and the current time in milliseconds.
     */
    default void ban(ClanPlayer target, ClanPlayer banner)
    {
        getBannedPlayers().add(new BanInfo(banner.getUniqueId(), target.getUniqueId(), System.currentTimeMillis()));
    }

    /**
     * Removes every ban entry for the player's UUID, so no leftover entry can keep them banned.
     */
    default void unban(ClanPlayer player)
    {
        getBannedPlayers().removeIf(info -> info.getBanned().equals(player.getUniqueId()));
    }

    /**
     * Checks if they are banned
     * @param player the player to be tested
     * @return true if the player is banned
     */
    default boolean isBanned(ClanPlayer player)
    {

        // A linear scan comparing only the banned UUID; the banner and the time are ignored.
        for (BanInfo info : getBannedPlayers())
        {
            if (info.getBanned().equals(player.getUniqueId()))
            {
                return true;
            }
        }

        return false;
    }

    Map<String, ClanWarp> getWarps();

    /**
     * Plain map lookup by exact name; returns null when no warp has that name.
     */
    default ClanWarp getWarp(String name)
    {
        return getWarps().get(name);
    }

    default void setWarp(String name, ClanWarp warp)
    {
        getWarps().put(name, warp);
    }

    default boolean isWarp(String name)
    {
        return getWarps().containsKey(name);
    }

    /**
     * These password helpers dereference the warp directly, so callers must first confirm it
     * exists with isWarp.
     */
    default boolean hasWarpPassword(String warp)
    {
        return getWarp(warp).hasPassword();
    }

    /**
     * A warp without a password never matches, even when the given password is empty.
     */
    default boolean isWarpPassword(String warp, String password)
    {
        final ClanWarp target = getWarp(warp);
        return target.hasPassword() && target.getPassword().equals(password);
    }

    default void setWarpPassword(String warp, String password)
    {
        getWarp(warp).setPassword(password);
    }

    /**
     * Reports whether a warp was actually present under that name.
     */
    default boolean removeWarp(String name)
    {
        return getWarps().remove(name) != null;
    }

    default void clearWarps()
    {
        getWarps().clear();
    }

    /**
     * Returns a new set, so removing from it does not touch the stored warps.
     */
    default Set<ClanWarp> getAllWarps()
    {
        return new HashSet<>(getWarps().values());
    }

    SlothLocation getHome();

    void setHome(SlothLocation home);

    /**
     * Sets the home to null, which is exactly what hasHome checks.
     */
    default void delHome()
    {
        setHome(null);
    }

    default boolean hasHome()
    {
        return getHome() != null;
    }

    long getLastDeath(); // The last time this clan died

    void setLastDeath(long time);

    /**
     * Clan kills and deaths are not stored; they are summed from the current members each time
     * they are called.
     */
    default int getKills()
    {
        int kills = 0;
        for (ClanPlayer player : this.getClanPlayers())
        {
            kills += player.getKills();
        }
        return kills;
    }

    default int getDeaths()
    {
        int deaths = 0;
        for (ClanPlayer player : this.getClanPlayers())
        {
            deaths += player.getDeaths();
        }
        return deaths;
    }

    Map<Permissible, Map<PermissibleAction, Boolean>> getPermissions();

    Map<Permissible, Map<PermissibleAction, Boolean>> getPermissionsOffline();

    /**
     * Looks up the config entry for one role and action. Clan-only actions exist only for ClanRole
     * permissibles, so any other permissible gets null for them. Null means the action is unknown
     * for that permissible.
     */
    default DefaultPermissionsConfig.Permissions.PermissiblePermInfo getPermInfo(boolean online, Permissible permissible, PermissibleAction permissibleAction)
    {
        final DefaultPermissionsConfig.Permissions defaultPermissions = getDefaultPermissions(online);

        if (permissibleAction.isClanOnly())
        {
            if (permissible instanceof ClanRole)
            {
                return permissibleAction.getClanOnly(defaultPermissions).get(permissible);
            }
        }
        else
        {
            return permissibleAction.getFullPerm(defaultPermissions).get(permissible);
        }

        return null;
    }

    default Map<Permissible, Map<PermissibleAction, Boolean>> getPermissionsMap(boolean online)
    {
        // The offline override map is used only when the config separates offline permissions;
        // otherwise online and offline checks share one map.
        if (!online && this.getClanSystem().getConfigManager().getMainConfig().clans().other().isSeparateOfflinePerms())
        {
            return this.getPermissionsOffline();
        }
        else
        {
            return this.getPermissions();
        }
    }

    /**
     * Chooses the defaults file by the same rule as getPermissionsMap, so overrides and defaults
     * always come from the same side.
     */
    private DefaultPermissionsConfig.Permissions getDefaultPermissions(boolean online)
    {
        if (!online && this.getClanSystem().getConfigManager().getMainConfig().clans().other().isSeparateOfflinePerms())
        {
            return this.getClanSystem().getConfigManager().getOfflinePermissionsConfig().getPermissions();
        }
        else
        {
            return this.getClanSystem().getConfigManager().getPermissionsConfig().getPermissions();
        }
    }

    /**
     * Checks the given permissable's access to a certain action
     */
    default boolean hasAccess(boolean online, Permissible permissible, PermissibleAction permissibleAction)
    {

        // The order of checks matters. LEADER always passes, an unknown entry fails, a locked
        // entry uses its default and ignores any clan override, and otherwise a stored override
        // wins over the default.
        if (permissible == null || permissibleAction == null)
        {
            return false;
        }

        // Leaders should always have access to all these permissions so it can't be removed!!!
        if (permissible == ClanRole.LEADER)
        {
            return true;
        }

        final Map<Permissible, Map<PermissibleAction, Boolean>> permissionsMap = this.getPermissionsMap(online);
        final DefaultPermissionsConfig.Permissions.PermissiblePermInfo permInfo = this.getPermInfo(online, permissible, permissibleAction);

        if (permInfo == null)
        {
            return false;
        }

        if (permInfo.isLocked())
        {
            return permInfo.defaultAllowed();
        }

        // A missing role map or a missing action key means the clan never changed this permission,
        // so the config default applies.
        final Map<PermissibleAction, Boolean> accessMap = permissionsMap.get(permissible);

        if (accessMap != null && accessMap.containsKey(permissibleAction))
        {
            return accessMap.get(permissibleAction);
        }
        else
        {
            return permInfo.defaultAllowed();
        }
    }

    /**
     * Unknown entries count as unlocked here, even though hasAccess denies them.
     */
    default boolean isLocked(boolean online, Permissible permissible, PermissibleAction permissibleAction)
    {
        final DefaultPermissionsConfig.Permissions.PermissiblePermInfo permInfo = this.getPermInfo(online, permissible, permissibleAction);

        if (permInfo == null)
        {
            return false;
        }

        return permInfo.isLocked();
    }

    /**
     * Only this clan's own members get a role. The check compares identity with player.getClan(),
     * so it needs the same clan instance, and it always uses the online permission set.
     */
    default boolean hasAccess(ClanPlayer player, PermissibleAction permissibleAction)
    {

        if (player == null || permissibleAction == null)
        {
            return false;
        }

        boolean online = true;
        Permissible perm = null;

        if (player.getClan() == this) //They're a member of this clan
        {
            perm = player.getRole();
        }

        if (perm == null) // Clans ignore non-clan players
        {
            return false;
        }

        return this.hasAccess(online, perm, permissibleAction);
    }

    /**
     * Returns false if the permission is locked or unknown
     */
    default boolean setPermission(boolean online, Permissible permissible, PermissibleAction permissibleAction, boolean value)
    {
        // Refuses to store overrides for locked or unknown entries, since hasAccess would ignore
        // them anyway. The role's inner map is created on first use.
        final Map<Permissible, Map<PermissibleAction, Boolean>> permissionsMap = this.getPermissionsMap(online);
        final DefaultPermissionsConfig.Permissions.PermissiblePermInfo permInfo = this.getPermInfo(online, permissible, permissibleAction);

        if (permInfo == null || permInfo.isLocked())
        {
            return false;
        }

        Map<PermissibleAction, Boolean> accessMap = permissionsMap.get(permissible);
        if (accessMap == null)
        {
            accessMap = new HashMap<>();
            permissionsMap.put(permissible, accessMap);
        }
        accessMap.put(permissibleAction, value);
        return true;
    }

    /**
     * Reset happens only when the online map is null or empty. In the null case resetPerms clears
     * that same map, so it needs a non-null map to work.
     */
    default void checkPerms()
    {
        if (this.getPermissions() == null || this.getPermissions().isEmpty())
        {
            this.resetPerms();
        }
    }

    default void resetPerms()
    {
        this.resetPerms(this.getPermissions(), this.getClanSystem().getConfigManager().getPermissionsConfig().getPermissions(), true);
        this.resetPerms(this.getPermissionsOffline(), this.getClanSystem().getConfigManager().getOfflinePermissionsConfig().getPermissions(), false);
    }

    /**
     * Clears the given map and, for the online set, seeds an empty map for every role except
     * LEADER. No keys are seeded for the offline set, so after the clear its loop finds no
     * entries. Each seeded role then gets the config default for every action.
     */
    default void resetPerms(Map<Permissible, Map<PermissibleAction, Boolean>> permissions, DefaultPermissionsConfig.Permissions defaults, boolean online)
    {

        permissions.clear();

        if (online)
        {
            for (ClanRole role : ClanRole.values())
            {
                if (role == ClanRole.LEADER){
                    continue;
                }
                permissions.put(role, new HashMap<>());
            }
        }

        for (Map.Entry<Permissible, Map<PermissibleAction, Boolean>> entry : permissions.entrySet())
        {
            for (PermissibleAction permissibleAction : PermissibleAction.values())
            {
                if (permissibleAction.isClanOnly())
                {
                    if (online)
                    {
                        try
                        {
                            // Clan-only defaults that have no entry for a role throw here and are
                            // skipped, so that role simply has no key for the action and hasAccess
                            // falls back to the config at check time.
                            entry.getValue().put(permissibleAction, permissibleAction.getClanOnly(defaults).get(entry.getKey()).defaultAllowed());
                        } catch (NullPointerException ignored)
                        {
                        }
                    }
                }
                else
                {
                    // Roles are matched by their string form; any permissible that prints as
                    // "leader" gets every full permission set to true.
                    if (entry.getKey().toString().equals("leader"))
                    {
                        entry.getValue().put(permissibleAction, true);
                    }
                    else
                    {
                        entry.getValue().put(permissibleAction, permissibleAction.getFullPerm(defaults).get(entry.getKey()).defaultAllowed());
                    }
                }
            }
        }

    }

    ClanRole getDefaultRole();

    void setDefaultRole(ClanRole role);

    default boolean noPvPInTerritory()
    {
        return isSafeZone();
    }

    /**
     * Safe zones always block monsters; war zones block them only when the protection config says
     * so.
     */
    default boolean noMonstersInTerritory()
    {
        return isSafeZone() || (isWarZone() && getClanSystem().getConfigManager().getMainConfig().clans().protection().isWarZonePreventMonsterSpawns());


    }

    default String describeTo(RelationParticipator that, boolean ucfirst)
    {
        return RelationUtil.describeThatToMe(this, that, ucfirst);
    }

    default String describeTo(RelationParticipator that)
    {
        return RelationUtil.describeThatToMe(this, that);
    }

    int getMaxVaults();

    void setMaxVaults(int maxVaults);

    int getLevel();

    void setLevel(int level);

    default void addLevel(int amount)
    {
        setLevel(getLevel() + amount);
    }

    /**
     * The level goes up before the message is built, so the text shows the new level. Then every
     * online member hears the sound at volume 3 and pitch 0, and gets the framed message as one
     * block.
     */
    default void onLevelUp(int nextLevel)
    {
        addLevel(1);
        List<String> msg = Arrays.asList(
                "&f\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac",
                "",
                "&b&lCongratulations! &eYour clan Leveled up.",
                "&fYour clan is now Level &c" + getLevel(),
                "",
                "&f\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"
        );
        for (SlothMember player : this.getOnlinePlayers())
        {
            player.playSound(XPolarSound.ENTITY_PLAYER_LEVELUP,3f,0f);
        }
        sendMessage(msg);
    }

    /**
     * Reading the level has a side effect: a stored level below 1 is written back as 1 before the
     * ClanLevel lookup.
     */
    default ClanLevel getClanLevel()
    {
        if (getLevel() < 1)
        {
            setLevel(1);
        }
        return ClanLevel.level(getLevel());
    }

    int getBankMoney();

    void setBankMoney(int bankMoney);

    int getBankExp();

    void setBankExp(int bankExp);

    int getTokens();

    void setTokens(int tokens);

    /**
     * No bounds are checked, so taking 5 tokens from 3 leaves -2; the same holds for rubies.
     */
    default void addTokens(int amount)
    {
        setTokens(getTokens() + amount);
    }

    default void takeTokens(int amount)
    {
        setTokens(getTokens() - amount);
    }

    int getRubies();

    void setRubies(int rubies);

    default void addRubies(int amount)
    {
        setRubies(getRubies() + amount);
    }

    default void takeRubies(int amount)
    {
        setRubies(getRubies() - amount);
    }

    Map<PerkType, Integer> getPerks();

    void setPerks(Map<PerkType, Integer> perks);

    /**
     * A perk counts as owned only when it is present with a non-zero level, so a stored 0 is
     * treated like no perk.
     */
    default boolean hasPerk(PerkType perk)
    {
        return getPerks().containsKey(perk) && getPerks().get(perk) != 0;
    }

    /**
     * Returns -1 both for a missing perk and for a perk stored at level 0.
     */
    default int getPerkLevel(PerkType perk)
    {
        if (!hasPerk(perk))
        {
            return -1;
        }

        if (getPerks().containsKey(perk) && getPerks().get(perk) != 0)
        {
            return getPerks().get(perk);
        }

        return -1;
    }

    List<PerkType> getDisabledEffects();

    Set<PerkType> getUnlockedPerks();

    /**
     * The tag colour comes from the clan level, so it changes as the clan levels up.
     */
    default ColoringUtil getTagColor()
    {
        return getClanLevel().clanTagColor();
    }

    /**
     * Returns false at once when the player has no loaded member or the amount is zero or
     * negative. A withdrawal debits the clan, sends the payout request and returns true without
     * waiting. A deposit sends a request and blocks up to two seconds for the response the
     * listener receives.
     */
    default boolean doTransaction(ClanPlayer player, double amount, BankType bankType, TransactionType transactionType)
    {

        final SlothMember member = getSystem().getMemberHandler().getMember(player.getUniqueId());

        if (member == null)
        {
            return false;
        }

        if (amount <= 0.00)
        {
            return false;
        }

        // The future is shared between the listener, which completes it, and the wait below, which
        // reads it.
        final CompletableFuture<Boolean> future = new CompletableFuture<>();
        future.orTimeout(2, TimeUnit.SECONDS);
        long verificationId = SlothVerificationMessage.generateVerificationId();

        if (transactionType == TransactionType.DEPOSIT)
        {
            // Registered before the deposit request is sent, so a fast response cannot arrive
            // before anyone is listening.
            getSystem().get().addIncomingListener(SlothMessageTransactionReponse.class, new IncomingListener<SlothMessageTransactionReponse>(30000)
            {
                @Override
                protected IncomingListenerResult onReceive(SlothMessageTransactionReponse message)
                {
                    // Responses carrying another verification id leave this listener registered;
                    // only the matching one completes the future and removes it. A yes that comes
                    // after the two seconds, when the caller was already told no, credits nothing.
                    if (message.getVerificationId() == verificationId)
                    {
                        if (message.isSuccess() && !future.isDone())
                        {
                            if (bankType == BankType.EXP)
                            {
                                Clan.this.sendMessage(ClanLang.COMMAND_BANK_DEPOSITED.getMessage(player.getName(), Utils.format((int)message.getAmount()) + " exp"));
                                // The credit uses the amount in the response, truncated to int,
                                // not the amount that was requested.
                                Clan.this.setBankExp(Clan.this.getBankExp() + (int)message.getAmount());
                            }
                            else if (bankType == BankType.MONEY)
                            {
                                Clan.this.sendMessage(ClanLang.COMMAND_BANK_DEPOSITED.getMessage(player.getName(), "$" + Utils.format(message.getAmount())));
                                Clan.this.setBankMoney(Clan.this.getBankMoney() + (int) message.getAmount());
                            }
                        }
                        future.complete(message.isSuccess());
                        return IncomingListenerResult.REMOVE;
                    }
                    return IncomingListenerResult.RETURN;
                }
            });
        }

        // Logs the transaction once it went through; a withdrawal moves whole units only
        Runnable log = () -> ClanTransactionManager.addTransactionLog(
                getId(),
                new BankLogEntry(
                        bankType,
                        player.getName(),
                        transactionType == TransactionType.WITHDRAW ? (int) amount * -1 : amount,
                        Time.getEpoch()
                )
        );

        switch (bankType)
        {
            case EXP:
                // The exp balance is an int, so the check, the debit and the payout use the
                // truncated amount: withdrawing 10.9 exp needs, takes and pays 10.
                int intAmount = (int) amount;
                switch (transactionType)
                {
                    case WITHDRAW:
                        if (getBankExp() < intAmount)
                        {
                            player.sendMessage(ClanLang.COMMAND_BANK_NOTENOUGH, bankType.name().toLowerCase());
                            return false;
                        }
                        sendMessage(ClanLang.COMMAND_BANK_WITHDRAWN.getMessage(player.getName(), Utils.format(intAmount) + " exp"));
                        setBankExp(getBankExp() - intAmount);

                        member.sendMessage(new SlothMessageTransaction(
                                player.getUniqueId(),
                                player.getName(),
                                verificationId,    //verificationId doesn't need to be verified for withdraws
                                intAmount, bankType, transactionType
                        ));
                        log.run();

                        return true;
                    // A deposit sends the unrounded amount; the clan is credited only when the
                    // listener sees a successful matching response.
                    case DEPOSIT:
                        member.sendMessage(new SlothMessageTransaction(
                                player.getUniqueId(),
                                player.getName(),
                                verificationId,
                                amount, bankType, transactionType
                        ));
                }
                break;
            case MONEY:
                switch (transactionType)
                {
                    case WITHDRAW:
                        // The unrounded amount is checked against the int balance, but only the
                        // truncated amount is subtracted and paid out: withdrawing 20.5 needs at
                        // least 21 and takes and pays 20.
                        if (getBankMoney() < amount)
                        {
                            player.sendMessage(ClanLang.COMMAND_BANK_NOTENOUGH, bankType.name().toLowerCase());
                            return false;
                        }
                        sendMessage(ClanLang.COMMAND_BANK_WITHDRAWN.getMessage(player.getName(), "$" + Utils.format((int)amount)));
                        setBankMoney(getBankMoney() - (int)amount);

                        member.sendMessage(new SlothMessageTransaction(
                                player.getUniqueId(),
                                player.getName(),
                                verificationId,    //verificationId doesn't need to be verified for withdraws
                                (int)amount, bankType, transactionType
                        ));
                        log.run();

                        return true;
                    case DEPOSIT:
                        member.sendMessage(new SlothMessageTransaction(
                                player.getUniqueId(),
                                player.getName(),
                                verificationId,
                                amount, bankType, transactionType
                        ));
                }
                break;
        }
        // Any transaction type other than WITHDRAW or DEPOSIT sends nothing and ends here,
        // returning false once the two seconds run out.
        try
        {
            // wait response
            boolean success = future.get(2, TimeUnit.SECONDS);
            // Only a deposit that succeeded is logged here; withdrawals were logged in their own
            // branch.
            if (success) log.run();
            return success;
        } catch (InterruptedException | TimeoutException | ExecutionException e)
        {
            // A timeout, interruption or failed future is printed and the method returns false. A
            // late success may still credit the clan through the listener, as noted there.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Always use this to determine if a clan is a real clan
     */
    default boolean isNormal()
    {
        // Id 0 is the wilderness, -1 the safe zone and -2 the war zone; every other id is a normal
        // clan.
        return !this.isWilderness() && !this.isSafeZone() && !this.isWarZone();
    }

    /**
     * Uses the same id test as isWilderness, so the two always give the same answer.
     */
    default boolean isNone()
    {
        return this.getId() == 0;
    }

    default boolean isWilderness()
    {
        return this.getId() == 0;
    }

    default boolean isSafeZone()
    {
        return this.getId() == -1;
    }

    default boolean isWarZone()
    {
        return this.getId() == -2;
    }

    /**
     * Safe zones and war zones have no members.
     */
    default boolean isPlayerFreeType()
    {
        return isSafeZone() || isWarZone();
    }

}
