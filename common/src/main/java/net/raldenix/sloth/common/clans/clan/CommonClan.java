package net.raldenix.sloth.common.clans.clan;

import net.raldenix.polar.common.util.gson.JsonSerializable;

/**
 * A clan as the servers see it: its serialized data.
 */
public interface CommonClan extends JsonSerializable {
}
