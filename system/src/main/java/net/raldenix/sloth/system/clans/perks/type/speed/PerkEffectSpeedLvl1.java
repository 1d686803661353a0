/*
 * Describes level 1 of the speed perk: a cost of 20, its display name, two description lines and
 * no requirements.
 */
package net.raldenix.sloth.system.clans.perks.type.speed;

import net.raldenix.sloth.system.clans.perks.ClanPerk;
import net.raldenix.sloth.system.clans.perks.PerkRequirement;

public class PerkEffectSpeedLvl1 extends ClanPerk {


    @Override
    public int getCosts() {
        return 20;
    }

    @Override
    public String getName() {
        return "Effect: Speed (Level 1)";
    }

    @Override
    public String[] getDescription() {
        // Each line begins with an & formatting code, kept in the string exactly as written.
        return new String[]{"&7With this perk you will receive a", "&bSpeed I effect"};
    }

    @Override
    public PerkRequirement[] getRequirements() {
        return null;
    }

}
