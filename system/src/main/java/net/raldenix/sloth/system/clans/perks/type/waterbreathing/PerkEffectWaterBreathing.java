/*
 * Declares the water breathing clan perk as a leveled perk with one level, mapped to
 * PerkEffectWaterBreathingLvl1. The parent costs nothing and declares no requirements, so only the
 * level carries a price.
 */
package net.raldenix.sloth.system.clans.perks.type.waterbreathing;

import java.util.HashMap;
import java.util.Map;

import net.raldenix.sloth.system.clans.perks.ClanPerk;
import net.raldenix.sloth.system.clans.perks.ClanPerkLeveled;
import net.raldenix.sloth.system.clans.perks.PerkRequirement;

public class PerkEffectWaterBreathing extends ClanPerkLeveled {


    @Override
    public int getCosts() {
        return 0;
    }

    @Override
    public String getName() {
        return "Effect: Water Breathing";
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7With this perk you will receive a", "&bWater Breathing effect"};
    }

    @Override
    public PerkRequirement[] getRequirements() {
        return null;
    }

    @Override
    public Map<Integer, ClanPerk> getLevels() {
        Map<Integer, ClanPerk> levels = new HashMap<>();
        // A fresh map and level instance are built on every call; callers get no shared state from
        // one call to the next.
        levels.put(1, new PerkEffectWaterBreathingLvl1());

        return levels;
    }
}
