package net.raldenix.sloth.system.clans.perks;

import java.util.Map;

/**
 * A perk taken level by level; each level is a perk of its own, by level number.
 */
public abstract class ClanPerkLeveled extends ClanPerk {

    public abstract Map<Integer, ClanPerk> getLevels();
}
