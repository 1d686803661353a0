/*
 * Enumerates the clan actions that can be permitted, pairing each with a description message, an
 * icon material and a getter that pulls the action's entry out of the permissions config. There
 * are two kinds: clan-only actions, built by the constructor that takes a boolean and read with
 * getClanOnly, and full actions (HOME and WARP), built by the three-argument constructor and read
 * with getFullPerm. A static index of lower-cased names backs the case-insensitive fromString.
 */
package net.raldenix.sloth.system.clans.perms;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.raldenix.polar.common.util.xseries.XPolarMaterial;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.lang.Language;
import net.raldenix.sloth.system.clans.config.file.DefaultPermissionsConfig.Permissions;
import net.raldenix.sloth.system.clans.config.file.DefaultPermissionsConfig.Permissions.ClanOnlyPermInfo;
import net.raldenix.sloth.system.clans.config.file.DefaultPermissionsConfig.Permissions.FullPermInfo;

public enum PermissibleAction {

    /**
     * Every entry built with the boolean constructor passes true; passing false there would throw
     * during class initialization.
     */
    INVITE(true, Permissions::getInvite, ClanLang.PERM_INVITE, XPolarMaterial.FISHING_ROD),
    VIEWBANK(true, Permissions::getViewbank, ClanLang.PERM_VIEWBANK, XPolarMaterial.GOLD_BLOCK),
    VAULT(true, Permissions::getVault, ClanLang.PERM_VAULT, XPolarMaterial.CHEST),
    KICK(true, Permissions::getKick, ClanLang.PERM_KICK, XPolarMaterial.LEATHER_BOOTS),
    LEVEL(true, Permissions::getLevel, ClanLang.PERM_LEVEL, XPolarMaterial.EMERALD),
    BAN(true, Permissions::getBan, ClanLang.PERM_BAN, XPolarMaterial.BARRIER),
    PROMOTE(true, Permissions::getPromote, ClanLang.PERM_PROMOTE, XPolarMaterial.ANVIL),
    ANNOUNCEMENT(true, Permissions::getAnnouncement, ClanLang.PERM_ANNOUNCEMENT, XPolarMaterial.HOPPER),
    DISBAND(true, Permissions::getDisband, ClanLang.PERM_DISBAND, XPolarMaterial.BONE),
    ECONOMY(true, Permissions::getEconomy, ClanLang.PERM_ECONOMY, XPolarMaterial.GOLD_INGOT),
    /**
     * HOME and WARP leave out the flag, so they take the full-permission path and their
     * clanOnlyFunction stays null.
     */
    HOME(Permissions::getHome, ClanLang.PERM_HOME, XPolarMaterial.TORCH),
    SETHOME(true, Permissions::getSetHome, ClanLang.PERM_SETHOME, XPolarMaterial.COMPASS),
    SETWARP(true, Permissions::getSetWarp, ClanLang.PERM_SETWARP, XPolarMaterial.END_PORTAL_FRAME),
    MEMBERS(true, Permissions::getMembers, ClanLang.PERM_MEMBERS, XPolarMaterial.CAKE),
    CHAT(true, Permissions::getChat, ClanLang.PERM_CHAT, XPolarMaterial.PAPER),
    WARP(Permissions::getWarp, ClanLang.PERM_WARP, XPolarMaterial.ENDER_PEARL),
    BANKDEPOSITEXP(true, Permissions::getBankdepositexp, ClanLang.PERM_EXPDEPOSIT, XPolarMaterial.GLOWSTONE_DUST),
    BANKWITHDRAWEXP(true, Permissions::getBankwithdrawexp, ClanLang.PERM_EXPWITHDRAW, XPolarMaterial.REDSTONE),
    BANKDEPOSITMONEY(true, Permissions::getBankdepositmoney, ClanLang.PERM_MONEYDEPOSIT, XPolarMaterial.GOLD_INGOT),
    BANKWITHDRAWMONEY(true, Permissions::getBankwithdrawmoney, ClanLang.PERM_MONEYWITHDRAW, XPolarMaterial.IRON_INGOT);

    private final boolean clanOnly;
    private final XPolarMaterial material;
    private final ClanLang desc;

    private Language language;
    /**
     * Exactly one of these two getters is set for each constant, matching clanOnly; the other
     * stays null.
     */
    private Function<Permissions, FullPermInfo> fullFunction;
    private Function<Permissions, ClanOnlyPermInfo> clanOnlyFunction;
    /**
     * Keyed by the lower-cased constant name; for example, "bankdepositexp" maps to
     * BANKDEPOSITEXP.
     */
    private static Map<String, PermissibleAction> map = new HashMap<>();

    static {
        // The enum's static block runs after every constant is constructed, so values() is
        // complete here.
        for(PermissibleAction action : PermissibleAction.values()) {
            map.put(action.name().toLowerCase(), action);
        }
    }

    PermissibleAction(Function<Permissions, FullPermInfo> fullFunction, ClanLang desc, XPolarMaterial material) {
        this.clanOnly = false;
        this.fullFunction = fullFunction;
        this.desc = desc;
        this.material = material;
    }

    PermissibleAction(boolean clanOnly, Function<Permissions, ClanOnlyPermInfo> clanOnlyFunction, ClanLang desc, XPolarMaterial material){
        this.clanOnly = clanOnly;

        // Only the clan-only branch assigns the fields; the false branch throws AssertionError,
        // which limits this constructor to clan-only entries.
        if(this.clanOnly) {
            this.clanOnlyFunction = clanOnlyFunction;
            this.desc = desc;
            this.material = material;
        } else {
            throw new AssertionError("May only set clanOnly actions in this constructor");
        }
    }


    /**
     * Call this only when isClanOnly() is false; for clan-only actions, fullFunction is null and
     * apply throws NullPointerException.
     */
    public FullPermInfo getFullPerm(Permissions permissions) {
        return this.fullFunction.apply(permissions);
    }

    /**
     * The counterpart of getFullPerm: valid only for clan-only actions, because HOME and WARP
     * leave clanOnlyFunction null.
     */
    public ClanOnlyPermInfo getClanOnly(Permissions permissions) {
        return this.clanOnlyFunction.apply(permissions);
    }

    /**
     * Lower-cases the input before the lookup, so "SetHome" and "SETHOME" both yield SETHOME; a
     * null or unknown name returns null.
     */
    public static PermissibleAction fromString(String check) {
        return check == null ? null : map.get(check.toLowerCase());
    }

    public String getDescription() {
        return desc.getMessage();
    }

    @Override
    public String toString() {
        // Returns the upper-case constant name, which fromString accepts after lower-casing it.
        return name();
    }

    public boolean isClanOnly() {
        return clanOnly;
    }

    public XPolarMaterial getMaterial() {
        return material;
    }

    public ClanLang getDesc() {
        return desc;
    }

    public Language getLanguage() {
        return language;
    }

    public Function<Permissions, FullPermInfo> getFullFunction() {
        return fullFunction;
    }

    public Function<Permissions, ClanOnlyPermInfo> getClanOnlyFunction() {
        return clanOnlyFunction;
    }
}
