package net.raldenix.sloth.common.clans.members;

import net.raldenix.polar.common.util.gson.JsonSerializable;

/**
 * A player as the servers see it: its clan id and serialized data.
 */
public interface CommonClanPlayer extends JsonSerializable {

    long getClanId();

    /**
     * Clan id 0 is the wilderness, which means no clan.
     */
    default boolean hasClan() {
        return getClanId() != 0;
    }
}
