/*
 * Describes level 1 of the strength perk: a cost of 80, a display name, two description lines and
 * no requirements.
 */
package net.raldenix.sloth.system.clans.perks.type.strength;

import net.raldenix.sloth.system.clans.perks.ClanPerk;
import net.raldenix.sloth.system.clans.perks.PerkRequirement;

public class PerkEffectStrengthLvl1 extends ClanPerk {


    @Override
    public int getCosts() {
        // At 80, this is the highest cost among the level perks in this group; the others are 75,
        // 60, 50 and 20.
        return 80;
    }

    @Override
    public String getName() {
        return "Effect: Strength (Level 1)";
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7With this perk you will receive a", "&bStrength I effect"};
    }

    @Override
    public PerkRequirement[] getRequirements() {
        return null;
    }
}
