package net.raldenix.sloth.system.clans.perks;

/**
 * Something a clan must meet before it can take a perk.
 */
public interface PerkRequirement {
}
