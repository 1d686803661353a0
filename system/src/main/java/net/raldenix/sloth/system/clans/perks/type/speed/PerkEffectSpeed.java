/*
 * Declares the speed clan perk as a leveled perk with two levels, mapped to PerkEffectSpeedLvl1
 * and PerkEffectSpeedLvl2. The parent's own cost is zero, so each price lives on its level class.
 */
package net.raldenix.sloth.system.clans.perks.type.speed;

import java.util.HashMap;
import java.util.Map;

import net.raldenix.sloth.system.clans.perks.ClanPerk;
import net.raldenix.sloth.system.clans.perks.ClanPerkLeveled;
import net.raldenix.sloth.system.clans.perks.PerkRequirement;

public class PerkEffectSpeed extends ClanPerkLeveled {


    @Override
    public int getCosts() {
        return 0;
    }

    @Override
    public String getName() {
        return "Effect: Speed";
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7With this perk you will receive a", "&bSpeed effect"};
    }

    @Override
    public PerkRequirement[] getRequirements() {
        return null;
    }

    @Override
    public Map<Integer, ClanPerk> getLevels() {
        Map<Integer, ClanPerk> levels = new HashMap<>();
        // Keys are level numbers: level 1 costs 20 and level 2 costs 60, as set in their own
        // classes.
        levels.put(1, new PerkEffectSpeedLvl1());
        levels.put(2, new PerkEffectSpeedLvl2());

        return levels;
    }
}
