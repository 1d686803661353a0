/*
 * Describes level 1 of the resistance perk: a cost of 75, a display name, two description lines
 * and no requirements.
 */
package net.raldenix.sloth.system.clans.perks.type.resistance;

import net.raldenix.sloth.system.clans.perks.ClanPerk;
import net.raldenix.sloth.system.clans.perks.PerkRequirement;

public class PerkEffectResistanceLvl1 extends ClanPerk {


    @Override
    public int getCosts() {
        return 75;
    }

    @Override
    public String getName() {
        return "Effect: Resistance (Level 1)";
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7With this perk you will receive a", "&bResistance I effect"};
    }

    @Override
    public PerkRequirement[] getRequirements() {
        // Null, not an empty array, stands for no requirements; code reading this has to check for
        // null before iterating.
        return null;
    }
}
