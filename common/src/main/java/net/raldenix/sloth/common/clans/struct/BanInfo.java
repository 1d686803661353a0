package net.raldenix.sloth.common.clans.struct;

import java.util.UUID;

import lombok.Value;

/**
 * Who banned whom from a clan, and when, in milliseconds since the epoch.
 */
@Value
public class BanInfo {
    UUID banner;
    UUID banned;
    long time;
}
