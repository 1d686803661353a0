package net.raldenix.sloth.system.clans.perks;

/**
 * A perk a clan can take for its costs in tokens.
 */
public abstract class ClanPerk {

    public abstract int getCosts();

    public abstract String getName();

    public abstract String[] getDescription();

    /**
     * Null when the perk has none.
     */
    public abstract PerkRequirement[] getRequirements();
}
