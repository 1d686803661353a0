/*
 * Describes the clan-side view of a player: identity, clan id and role, chat and toggle flags,
 * kills and deaths, and login data, plus default methods built on those accessors. Membership is
 * stored as a clan id and turned into a Clan through the clan DAO. setClan, resetClanData and
 * leave keep the clan's member list and the stored id in step. Messages reach the player only
 * while getSlothMember finds a live member; otherwise they are dropped.
 */
package net.raldenix.sloth.system.clans.members;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.raldenix.sloth.common.clans.iface.RelationParticipator;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.members.CommonClanPlayer;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.clans.struct.ChatMode;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageMemberOpenVault;
import net.raldenix.sloth.system.SlothSystem;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.utils.RelationUtil;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.SlothMember;

public interface ClanPlayer extends RelationParticipator, CommonClanPlayer {

    SlothSystem getSystem();

    ClanSystem getClanSystem();

    UUID getUniqueId();

    String getName();

    void setName(String name);

    boolean isVanished();

    void setVanished(boolean vanished);

    // ------------------------------------------------------------
    // Clan
    // ------------------------------------------------------------

    long getClanId();

    void setClanId(long clanId);

    /**
     * Has three outcomes: the wilderness clan when hasClan is false, the clan when the id
     * resolves, and null when the id points to a clan that no longer exists.
     */
    default Clan getClan() {
        if (!hasClan()) return getClanSystem().getClanDao().getWilderness();
        return getClanSystem().getClanDao().get(getClanId()).orElse(null);
    }

    /**
     * Removes the player from the old clan first, which can be the wilderness clan, then adds them
     * to the new one and stores its id. Example: moving from clan 5 to clan 9 drops them from 5,
     * adds them to 9, and sets the id to 9. clan must be non-null.
     */
    default void setClan(Clan clan) {
        Clan oldClan = this.getClan();
        if (oldClan != null) {
            oldClan.removeClanPlayer(this);
        }

        clan.addClanPlayer(this);
        this.setClanId(clan.getId());
    }

    ClanRole getRole();

    void setRole(ClanRole role);

    /**
     * Removes the player from the clan only while the id still resolves, because getClan would
     * return null otherwise. It then clears the id to 0 and resets chat to PUBLIC, role to NORMAL
     * and title to empty.
     */
    default void resetClanData(boolean doSpoutUpdate) {
        if (this.hasClan()) {
            if (this.getClanSystem().getClanDao().get(getClanId()).isPresent())
                this.getClan().removeClanPlayer(this);
        }

        this.setClanId(0);
        this.setChatMode(ChatMode.PUBLIC);
        this.setRole(ClanRole.NORMAL);
        this.setTitle("");
    }

    default void resetClanData() {
        resetClanData(true);
    }

    /**
     * Only players with a clan are meant to be stored.
     */
    default boolean shouldBeSaved() {
        return this.hasClan();
    }

    void setMonitoringJoins(boolean monitor);

    boolean isMonitoringJoins();

    boolean willAutoLeave();

    void setAutoLeave(boolean autoLeave);

    long getLastFrostwalkerMessage();

    void setLastFrostwalkerMessage();

    void login();

    void logout();

    boolean isAdminBypassing();

    void setAdminBypassing(boolean adminBypassing);

    ChatMode getChatMode();

    void setChatMode(ChatMode chatMode);

    boolean isIgnoreAllianceChat();

    void setIgnoreAllianceChat(boolean ignoreAllianceChat);

    boolean isSpyingChat();

    void setSpyingChat(boolean spyingChat);

    boolean isClanTeleport();

    void setClanTeleport(boolean clanTeleport);

    default void openVault(String vaultName) {
        // Sends the open-vault request to the member's server only when they are online and their
        // clan resolves; otherwise it silently does nothing.
        if(this.hasClan() && this.getClan() != null) {
            this.getSlothMember().ifPresent(member ->
                            member.sendMessageServer(
                                    new SlothMessageMemberOpenVault(
                                            member.getUniqueId(),
                                            member.getName(),
                                            this.getClanId(),
                                            vaultName
                                    )
                            )
            );
        }
    }

    void setFriendlyFire(boolean friendlyFire);

    // ------------------------------------------------------------
    // Title, Name, Tag
    // ------------------------------------------------------------

    String getTitle();

    void setTitle(String title);

    void setTitle(CommandSender sender, String title);

    default String getTag() {
        // Gives an empty tag both when there is no clan and when the clan id no longer resolves.
        return hasClan() && getClan() != null ? getClan().getTag() : "";
    }

    /**
     * Builds role prefix, optional text plus a space, then name. With prefix P, text "Wolves" and
     * name "Bob" the result is "PWolves Bob". Null or empty text gives "PBob".
     */
    default String getNameAndSomething(String something) {
        String ret = getRole().getPrefix();
        if (something != null && something.length() > 0) {
            ret += something + " ";
        }
        ret += getName();
        return ret;
    }

    default String getNameAndTitle() {
        return getNameAndSomething(getTitle());
    }

    default String getNameAndTag() {
        return getNameAndSomething(getTag());
    }

    default String getChatTag() {
        // With a clan, the role prefix plus tag is put into the configured tag format through
        // String.format. Without a clan, the NOCLAN_PREFIX message is returned.
        return hasClan() ? String.format(getClanSystem().getConfigManager().getMainConfig().clans().chat().getTagFormat(), getRole().getPrefix() + getTag()) : ClanLang.NOCLAN_PREFIX.getMessage();
    }

    // ------------------------------------------------------------
    // Relation and relation colors
    // ------------------------------------------------------------

    default String describeTo(RelationParticipator that, boolean ucfirst) {
        return RelationUtil.describeThatToMe(this, that, ucfirst);
    }

    default String describeTo(RelationParticipator that) {
        return RelationUtil.describeThatToMe(this, that);
    }

    // ------------------------------------------------------------
    // KD
    // ------------------------------------------------------------

    int getKills();

    void setKills(int kills);

    int getDeaths();

    void setDeaths(int deaths);

    /**
     * A null clan only resets data. A leader of a non-permanent clan with other members is
     * refused. Otherwise a normal clan's online members are told and the leave is optionally
     * logged, the data is reset, and a normal, non-permanent clan left empty is announced to all
     * online clan players and deleted.
     */
    default void leave(boolean makePay) {
        Clan myClan = getClan();
        if(myClan == null) {
            resetClanData();
            return;
        }

        boolean permanent = myClan.isPermanent();

        // For example, a leader of a 3-member clan gets LEAVE_PASSADMIN and stays. A lone leader
        // has size 1, so they may leave, and the clan is then disbanded below.
        if (!permanent && this.getRole() == ClanRole.LEADER && myClan.getClanPlayers().size() > 1) {
            this.sendMessage(ClanLang.LEAVE_PASSADMIN);
            return;
        }

        if (myClan.isNormal()) {
            for (ClanPlayer p : myClan.getClanPlayersWhereOnline(true)) {
                p.sendMessage(ClanLang.LEAVE_LEFT, this.describeTo(p, true), myClan.describeTo(p));
            }
            if(this.getClanSystem().getConfigManager().getMainConfig().logging().isClanLeave())
                this.getSystem().getPolarLogger().info(ClanLang.LEAVE_LEFT.getMessage(this.getName(), myClan.getTag()));
        }

        // Must come before the emptiness check: resetClanData removes this player from the clan's
        // member list, so the check sees the clan without them.
        this.resetClanData();

        if (myClan.isNormal() && !permanent && myClan.getClanPlayers().isEmpty()) {
            for (ClanPlayer p : getClanSystem().getOnlinePlayers()) {
                p.sendMessage(ClanLang.LEAVE_DISBANDED, myClan.describeTo(p, true));
            }
            // A failed delete is only printed; the disband log line below is still written.
            try {
                getClanSystem().getClanDao().delete(myClan);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(this.getClanSystem().getConfigManager().getMainConfig().logging().isClanDisband())
                this.getSystem().getPolarLogger().info(ClanLang.LEAVE_DISBANDEDLOG.getMessage(myClan.getTag(), myClan.getId(), this.getName()));
        }
    }

    // ------------------------------------------------------------
    // Last login, login pvp, last location
    // ------------------------------------------------------------

    long getLastLoginTime();

    void setLastLoginTime(long lastLoginTime);

    boolean hasLoginPvpDisabled();

    SlothLocation getLastStoodAt();

    void setLastStoodAt(SlothLocation lastStoodAt);

    // ------------------------------------------------------------
    // Utility
    // ------------------------------------------------------------

    default Optional<SlothMember> getSlothMember() {
        // A player counts as online exactly when the member handler returns a non-null member for
        // this UUID.
        return Optional.ofNullable(getSystem().getMemberHandler().getMember(getUniqueId()));
    }

    default boolean isOnline() {
        return getSlothMember().isPresent();
    }

    default boolean isOffline() {
        return !isOnline();
    }

    default void sendMessage(ClanLang lang, Object... parameters) {
        String message = lang.getMessage(parameters);
        getSlothMember().ifPresent(member -> member.sendMessage(message));
    }

    /**
     * Replaces each {i} with parameters[i].toString(). For example, "Hi {0}, rank {1}" with
     * ("Bob", 3) becomes "Hi Bob, rank 3". Placeholders with no matching parameter stay as
     * written.
     */
    default void sendMessage(String message, Object... parameters) {
        for(int i = 0; i < parameters.length; i++) {
            message = message.replace("{" + i + "}", parameters[i].toString());
        }

        // The lambda needs an effectively final copy, because message was reassigned in the loop.
        String finalMessage = message;
        getSlothMember().ifPresent(member -> member.sendMessage(finalMessage));
    }

    /**
     * Queues every line, then flushes them with one sendQueuedMessages call. If the player is
     * offline, nothing is queued.
     */
    default void sendMessage(List<String> messages) {
        SlothMember member = getSlothMember().orElse(null);
        if(member == null) return;
        for(String message: messages) {
            member.queueMessage(message);
        }
        member.sendQueuedMessages();
    }
}
