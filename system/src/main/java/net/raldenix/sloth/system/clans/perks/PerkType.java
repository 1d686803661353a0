/*
 * Lists the leveled perks by constant name. Each constant holds a single perk object, created once
 * when the enum initialises and shared by every caller of getPerk.
 */
package net.raldenix.sloth.system.clans.perks;

import lombok.Getter;
import net.raldenix.sloth.system.clans.perks.type.resistance.PerkEffectResistance;
import net.raldenix.sloth.system.clans.perks.type.speed.PerkEffectSpeed;
import net.raldenix.sloth.system.clans.perks.type.strength.PerkEffectStrength;
import net.raldenix.sloth.system.clans.perks.type.waterbreathing.PerkEffectWaterBreathing;

/**
 * The perks, by the names the level files use.
 */
@Getter
public enum PerkType {
    RESISTANCE(new PerkEffectResistance()),
    SPEED(new PerkEffectSpeed()),
    STRENGTH(new PerkEffectStrength()),
    WATER_BREATHING(new PerkEffectWaterBreathing());

    /**
     * A single instance per constant. Any state kept inside it is shared across all uses.
     */
    private final ClanPerkLeveled perk;

    PerkType(ClanPerkLeveled perk) {
        this.perk = perk;
    }
}
