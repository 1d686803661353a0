/*
 * Keeps each clan text as a fixed template and fills it on request. getMessage walks the
 * parameters by index and swaps every "{i}" for String.valueOf of the i-th value, while toString
 * hands back the raw template. Placeholders with no matching parameter stay as written and extra
 * parameters are ignored, so COMMAND_KICK_KICKS.getMessage("Bob") gives "&eYou kicked Bob&e from
 * {1}&e.". The &-prefixed codes are left untouched here.
 */
package net.raldenix.sloth.common.clans.lang;

import net.raldenix.sloth.common.lang.Language;

/**
 * Every text of the clans part, in English, with {0}, {1}, ... for its parameters.
 */
public enum ClanLang implements Language {

    /**
     * ERROR and NOCLAN_PREFIX take no parameters, so getMessage called with none returns the
     * template itself.
     */
    ERROR("&cSomething went wrong: no clan data was found for you."),
    NOCLAN_PREFIX("&7[-]"),

    GENERIC_MEMBERONLY("&cYou are not a member of any clan."),
    /**
     * {0} completes the sentence after "to", so getMessage("kick members") gives "&cYou don't have
     * permission to kick members.".
     */
    GENERIC_NOPERMISSION("&cYou don't have permission to {0}."),
    GENERIC_NOPLAYERMATCH("&cNo player matches \"{0}\"."),
    GENERIC_NOCLANMATCH("&cNo clan matches that tag."),
    GENERIC_ASKYOURLEADER("&eAsk your leader to:"),
    GENERIC_YOUSHOULD("&eYou should:"),
    /**
     * Ends in "/clan " with a trailing space, so a subcommand can be appended directly.
     */
    GENERIC_YOUMAYWANT("&eYou may want to: &b/clan "),

    COMMAND_NOT_PLAYER("&cOnly players can use this command."),

    COMMAND_LOCK_DESCRIPTION("Lock or unlock the clan commands"),
    COMMAND_LOCK_IS_LOCKED("&cThe clan commands are locked. Please try again later."),
    COMMAND_LOCK_LOCKED("&eThe clan commands are now locked."),
    COMMAND_LOCK_UNLOCKED("&eThe clan commands are now unlocked."),

    COMMAND_CREATE_DESCRIPTION("Create a new clan"),
    COMMAND_CREATE_MUSTLEAVE("&cYou must leave your current clan first."),
    COMMAND_CREATE_INUSE("&cThat tag is already in use."),
    COMMAND_CREATE_ERROR("&cYour clan could not be created. Please try again."),
    COMMAND_CREATE_CREATED("&e{0}&e created a new clan: &6{1}"),
    COMMAND_CREATE_YOUSHOULD("&eYou should now: &b{0}"),
    /**
     * Takes the same two parameters as COMMAND_CREATE_CREATED but has no & codes, like
     * LEAVE_DISBANDEDLOG.
     */
    COMMAND_CREATE_CREATEDLOG("{0} created a new clan: {1}"),

    COMMAND_COLEADER_DESCRIPTION("Give or revoke co-leader status"),
    COMMAND_COLEADER_CANDIDATES("Players you can promote: "),
    COMMAND_COLEADER_CLICKTOPROMOTE("Click to promote {0}"),
    COMMAND_COLEADER_NOTMEMBER("&c{0}&c is not a member of your clan."),
    COMMAND_COLEADER_NOTLEADER("&cYou are not the clan leader."),
    COMMAND_COLEADER_SELF("&cYou cannot target yourself."),
    COMMAND_COLEADER_TARGETISADMIN("&cThe target is the clan leader."),
    COMMAND_COLEADER_ALREADY_COLEADER("&cYour clan already has a co-leader; revoke theirs first."),
    COMMAND_COLEADER_REVOKED("&e{0}&e is no longer co-leader of your clan."),
    COMMAND_COLEADER_REVOKES("&eYou took co-leader status from {0}&e."),
    COMMAND_COLEADER_PROMOTED("&e{0}&e was promoted to co-leader of your clan."),
    COMMAND_COLEADER_PROMOTES("&eYou promoted {0}&e to co-leader."),

    COMMAND_DEINVITE_DESCRIPTION("Revoke a pending invitation"),
    COMMAND_DEINVITE_CANDEINVITE("Players you can deinvite: "),
    COMMAND_DEINVITE_CLICKTODEINVITE("Click to revoke the invitation of {0}"),
    COMMAND_DEINVITE_ALREADYMEMBER("&e{0}&e is already a member of {1}&e."),
    COMMAND_DEINVITE_MIGHTWANT("&eYou might want to: &b{0}"),
    COMMAND_DEINVITE_REVOKED("&e{0}&e revoked your invitation to {1}&e."),
    COMMAND_DEINVITE_NOTINVITED("&c{0}&c has no invitation to your clan."),
    COMMAND_DEINVITE_REVOKES("&e{0}&e revoked the invitation of {1}&e."),

    COMMAND_DELCLANWARP_DESCRIPTION("Delete a clan warp"),
    COMMAND_DELCLANWARP_DELETED("&eDeleted the warp &d{0}&e."),
    COMMAND_DELCLANWARP_INVALID("&cThere is no warp called &d{0}&c."),

    COMMAND_DELHOME_DESCRIPTION("Delete the clan home"),
    COMMAND_DELHOME_DEL("&e{0}&e deleted the clan home."),
    COMMAND_HOME_DESCRIPTION("Teleport to the clan home"),
    /**
     * Ends with a trailing space, so further text can follow directly on the same line.
     */
    COMMAND_HOME_NOHOME("&cYour clan has no home. "),
    COMMAND_SETHOME_DESCRIPTION("Set the clan home where you stand"),
    COMMAND_SETHOME_SET("&e{0}&e set the clan home."),
    COMMAND_SETHOME_DISABLED("&cClan homes are disabled on this server."),

    COMMAND_DESCRIPTION_DESCRIPTION("Change the clan description"),
    COMMAND_DESCRIPTION_CHANGED("&eThe description of {0}&e is now:"),
    COMMAND_DESCRIPTION_CHANGES("&eThe description of {0}&e was changed to:"),

    COMMAND_KICK_DESCRIPTION("Kick a member from the clan"),
    COMMAND_KICK_CANDIDATES("Players you can kick: "),
    COMMAND_KICK_CLICKTOKICK("Click to kick {0}"),
    COMMAND_KICK_SELF("&cYou cannot kick yourself."),
    COMMAND_KICK_NONE("&cThat player is not in a clan."),
    COMMAND_KICK_NOTMEMBER("&c{0}&c is not a member of {1}&c."),
    COMMAND_KICK_INSUFFICIENTRANK("&cYour rank is too low to kick this player."),
    COMMAND_KICK_CLAN("&e{0}&e kicked {1}&e from the clan."),
    COMMAND_KICK_KICKED("&e{0}&e kicked you from {1}&e."),
    COMMAND_KICK_KICKS("&eYou kicked {0}&e from {1}&e."),

    COMMAND_LEADER_DESCRIPTION("Hand the clan leadership to a member"),
    COMMAND_LEADER_NOTMEMBER("&c{0}&c is not a member of your clan."),
    COMMAND_LEADER_NOTLEADER("&cYou are not the clan leader."),
    COMMAND_LEADER_TARGETSELF("&cYou cannot target yourself."),
    COMMAND_LEADER_DEMOTES("&eYou demoted {0}&e from clan leader."),
    COMMAND_LEADER_DEMOTED("&e{0}&e demoted you from clan leader."),
    COMMAND_LEADER_PROMOTES("&eYou made {0}&e the clan leader."),
    /**
     * Uses three parameters: {0} is the giver, {1} the receiver and {2} the clan. Without a third
     * parameter, {2} stays literal.
     */
    COMMAND_LEADER_PROMOTED("&e{0}&e gave {1}&e the leadership of {2}&e."),

    COMMAND_LEVEL_DESCRIPTION("Show the clan level"),

    COMMAND_LIST_DESCRIPTION("List the clans"),
    /**
     * getMessage("ABC", 3, 10) gives "&6ABC&e 3/10 online". Numbers are inserted through
     * String.valueOf, so no grouping is applied.
     */
    COMMAND_LIST_ENTRY("&6{0}&e {1}/{2} online"),

    COMMAND_MEMBERS_DESCRIPTION("Show the clan members"),

    COMMAND_MOD_DESCRIPTION("Give or revoke moderator status"),
    COMMAND_MOD_CANDIDATES("Players you can promote: "),
    COMMAND_MOD_CLICKTOPROMOTE("Click to promote {0}"),
    COMMAND_MOD_NOTMEMBER("&c{0}&c is not a member of your clan."),
    COMMAND_MOD_NOTCOLEADER("&cYou must be at least co-leader to do that."),
    COMMAND_MOD_SELF("&cYou cannot target yourself."),
    COMMAND_MOD_TARGETISCOLEADER("&cThe target is a co-leader or the leader."),
    COMMAND_MOD_REVOKED("&e{0}&e is no longer a moderator of your clan."),
    COMMAND_MOD_REVOKES("&eYou took moderator status from {0}&e."),
    COMMAND_MOD_PROMOTED("&e{0}&e was promoted to moderator of your clan."),
    COMMAND_MOD_PROMOTES("&eYou promoted {0}&e to moderator."),

    COMMAND_MISSIONS_DESCRIPTION("Show the clan missions"),

    COMMAND_PERMS_DESCRIPTION("Manage the clan permissions of each role"),

    COMMAND_OPEN_DESCRIPTION("Switch whether joining needs an invitation"),
    /**
     * Plain words with no & codes and no placeholders, so they can fill the {1} slot of
     * COMMAND_OPEN_CHANGES or COMMAND_OPEN_CHANGED.
     */
    COMMAND_OPEN_OPEN("open"),
    COMMAND_OPEN_CLOSED("closed"),
    COMMAND_OPEN_CHANGES("&e{0}&e made the clan &d{1}&e."),
    COMMAND_OPEN_CHANGED("&eThe clan {0}&e is now &d{1}&e."),

    COMMAND_SHOW_NOCLAN_SELF("&cYou are not in a clan."),

    COMMAND_BANK_DEPOSITED("&e{0}&e deposited {1}&e into the clan bank."),
    COMMAND_BANK_WITHDRAWN("&e{0}&e withdrew {1}&e from the clan bank."),
    COMMAND_BANK_NOTENOUGH("&cThe clan bank does not hold enough {0}."),

    LEAVE_DESCRIPTION("Leave your clan"),
    LEAVE_PASSADMIN("&cYou must give the leadership to someone else first."),
    LEAVE_LEFT("&e{0}&e left {1}&e."),
    LEAVE_DISBANDED("&e{0}&e was disbanded."),
    /**
     * Log text with three parameters and no & codes: {0} and {1} describe the clan, and {2} names
     * its last member.
     */
    LEAVE_DISBANDEDLOG("The clan {0} ({1}) was disbanded since {2}, its last member, left."),

    GUI_LEVEL_MAX("&cYour clan is at the highest level."),
    /**
     * {0} receives the level; a null parameter would be shown as the text "null".
     */
    GUI_LEVEL_CANNOTAFFORD("&cYour clan cannot pay for level {0}."),

    GUI_PERMS_ONLINE("online"),
    GUI_PERMS_OFFLINE("offline"),
    /**
     * Templates can nest.
     * GUI_PERMS_RELATION_NAME.getMessage(GUI_PERMS_RELATION_ONLINEOFFLINEBIT.getMessage(GUI_PERMS_ONLINE))
     * gives "Clan permissions (online)", because the bit begins with its own space. With an empty
     * string instead, the result is "Clan permissions".
     */
    GUI_PERMS_RELATION_NAME("Clan permissions{0}"),
    GUI_PERMS_RELATION_ONLINEOFFLINEBIT(" ({0})"),

    /**
     * Permission labels are plain text with no & codes or placeholders.
     */
    PERM_INVITE("Invite players"),
    PERM_VIEWBANK("View the clan bank"),
    PERM_VAULT("Open the clan vaults"),
    PERM_KICK("Kick members"),
    PERM_LEVEL("View the clan level"),
    PERM_BAN("Ban players"),
    PERM_PROMOTE("Promote members"),
    PERM_ANNOUNCEMENT("Make clan announcements"),
    PERM_MEMBERS("View the clan members"),
    PERM_CHAT("Use the clan chat"),
    PERM_DISBAND("Disband the clan"),
    PERM_ECONOMY("Use the clan economy"),
    PERM_HOME("Teleport to the clan home"),
    PERM_SETHOME("Set and delete the clan home"),
    PERM_SETWARP("Set and delete clan warps"),
    PERM_WARP("Use the clan warps"),
    PERM_EXPDEPOSIT("Deposit exp into the bank"),
    PERM_EXPWITHDRAW("Withdraw exp from the bank"),
    PERM_MONEYDEPOSIT("Deposit money into the bank"),
    PERM_MONEYWITHDRAW("Withdraw money from the bank");

    /**
     * The template is fixed for the constant's lifetime; getMessage builds new strings and never
     * changes it.
     */
    private final String message;

    ClanLang(String message) {
        this.message = message;
    }

    @Override
    public String getMessage(Object... parameters) {
        // Replacement runs in index order on the growing result. A value inserted for {0} that
        // itself contains "{1}" is therefore replaced again when i reaches 1.
        String result = message;
        for (int i = 0; i < parameters.length; i++) {
            // String.replace swaps every occurrence, so a placeholder used twice is filled twice.
            // For i = 10 the key is "{10}", which the key "{1}" does not match.
            result = result.replace("{" + i + "}", String.valueOf(parameters[i]));
        }
        return result;
    }

    @Override
    public String toString() {
        // Returns the unfilled template, placeholders included, so concatenating a constant shows
        // "{0}" literally.
        return message;
    }
}
