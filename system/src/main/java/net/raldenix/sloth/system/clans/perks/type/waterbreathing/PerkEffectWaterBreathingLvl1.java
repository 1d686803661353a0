/*
 * Describes level 1 of the water breathing perk: a cost of 50, a display name, two description
 * lines and no requirements.
 */
package net.raldenix.sloth.system.clans.perks.type.waterbreathing;

import net.raldenix.sloth.system.clans.perks.ClanPerk;
import net.raldenix.sloth.system.clans.perks.PerkRequirement;

public class PerkEffectWaterBreathingLvl1 extends ClanPerk {


    @Override
    public int getCosts() {
        return 50;
    }

    @Override
    public String getName() {
        return "Effect: Water Breathing (Level 1)";
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7With this perk you will receive a", "&bWater Breathing I effect"};
    }

    @Override
    public PerkRequirement[] getRequirements() {
        // Null here means no requirements, the same as every other perk level in this group.
        return null;
    }
}
