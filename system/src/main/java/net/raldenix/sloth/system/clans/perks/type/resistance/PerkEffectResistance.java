/*
 * Declares the resistance clan perk as a leveled perk whose single level, level 1, is supplied by
 * PerkEffectResistanceLvl1. The parent itself costs nothing and declares no requirements, so the
 * price of 75 sits on the level object.
 */
package net.raldenix.sloth.system.clans.perks.type.resistance;

import java.util.HashMap;
import java.util.Map;

import net.raldenix.sloth.system.clans.perks.ClanPerk;
import net.raldenix.sloth.system.clans.perks.ClanPerkLeveled;
import net.raldenix.sloth.system.clans.perks.PerkRequirement;

public class PerkEffectResistance extends ClanPerkLeveled {


    @Override
    public int getCosts() {
        return 0;
    }

    @Override
    public String getName() {
        return "Effect: Resistance";
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7With this perk you will receive a", "&bResistance effect"};
    }

    @Override
    public PerkRequirement[] getRequirements() {
        return null;
    }

    @Override
    public Map<Integer, ClanPerk> getLevels() {
        // A new map with fresh level objects is built on every call, keyed by level number
        // starting at 1.
        Map<Integer, ClanPerk> levels = new HashMap<>();
        levels.put(1, new PerkEffectResistanceLvl1());

        return levels;
    }
}
