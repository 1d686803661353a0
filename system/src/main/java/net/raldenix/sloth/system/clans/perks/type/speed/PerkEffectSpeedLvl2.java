/*
 * Describes level 2 of the speed perk, which costs 60 against level 1's 20, with its own name,
 * description and no requirements.
 */
package net.raldenix.sloth.system.clans.perks.type.speed;

import net.raldenix.sloth.system.clans.perks.ClanPerk;
import net.raldenix.sloth.system.clans.perks.PerkRequirement;

public class PerkEffectSpeedLvl2 extends ClanPerk {


    @Override
    public int getCosts() {
        return 60;
    }

    @Override
    public String getName() {
        return "Effect: Speed (Level 2)";
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7With this perk you will receive a", "&bSpeed II effect"};
    }

    @Override
    public PerkRequirement[] getRequirements() {
        // No requirement objects are declared for this level; null stands for none, so level 1 is
        // not listed as a prerequisite here.
        return null;
    }


}
