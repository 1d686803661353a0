package net.raldenix.sloth.common.clans.missions;

/**
 * What the servers count for clan missions.
 */
public enum MissionJob {
    KILL_PLAYERS, KILL_MOBS, BREAK_BLOCKS, CATCH_FISH
}
