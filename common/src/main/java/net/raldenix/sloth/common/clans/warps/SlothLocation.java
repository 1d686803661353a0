package net.raldenix.sloth.common.clans.warps;

/**
 * A place on one of the servers.
 */
public record SlothLocation(String server, String world, double x, double y, double z, float yaw, float pitch) {
}
