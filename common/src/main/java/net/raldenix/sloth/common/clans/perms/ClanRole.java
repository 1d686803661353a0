/*
 * Ranks clan roles by a numeric value from 4 (LEADER) down to 0 (NORMAL), each with a chat prefix,
 * a display name and a helmet material. Comparisons go through value, not declaration order.
 */
package net.raldenix.sloth.common.clans.perms;

import net.raldenix.polar.common.util.xseries.XPolarMaterial;

/**
 * The roles in a clan, highest first; a higher value is a higher rank.
 */
public enum ClanRole implements Permissible {
    LEADER(4, "**", "Leader", XPolarMaterial.DIAMOND_HELMET),
    COLEADER(3, "*", "Co-Leader", XPolarMaterial.GOLDEN_HELMET),
    ADMIN(2, "+", "Admin", XPolarMaterial.IRON_HELMET),
    MODERATOR(1, "-", "Moderator", XPolarMaterial.CHAINMAIL_HELMET),
    /**
     * NORMAL carries an empty prefix, so nothing is prepended for plain members.
     */
    NORMAL(0, "", "Member", XPolarMaterial.LEATHER_HELMET);

    public final int value;
    private final String prefix;
    private final String nicename;
    private final XPolarMaterial material;

    ClanRole(int value, String prefix, String nicename, XPolarMaterial material) {
        this.value = value;
        this.prefix = prefix;
        this.nicename = nicename;
        this.material = material;
    }

    public int getValue() {
        return value;
    }

    /**
     * The check is inclusive: ADMIN.isAtLeast(MODERATOR) is true since 2 >= 1, and every role is
     * at least itself.
     */
    public boolean isAtLeast(ClanRole role) {
        return value >= role.value;
    }

    public boolean isAtMost(ClanRole role) {
        return value <= role.value;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNicename() {
        return nicename;
    }

    public XPolarMaterial getMaterial() {
        return material;
    }

    @Override
    public String toString() {
        // Returns the lower-cased constant name, such as "coleader", unlike the display name
        // "Co-Leader".
        return name().toLowerCase();
    }
}
