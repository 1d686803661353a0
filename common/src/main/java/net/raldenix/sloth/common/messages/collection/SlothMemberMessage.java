/*
 * Carries a player's uuid and name. send writes the uuid in its string form, and receive parses it
 * back with UUID.fromString before reading the name.
 */
package net.raldenix.sloth.common.messages.collection;

import java.util.UUID;

import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;

/**
 * Message about one player, sent with the player's uuid and name.
 */
public abstract class SlothMemberMessage extends SlothMessage {
    private UUID uuid;
    private String name;

    public SlothMemberMessage(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public SlothMemberMessage() {}

    @Override
    public void send(MessageOutputStream out) {
        // uuid must be set, since toString on null throws before anything is written.
        out.add("uuid", uuid.toString());
        out.add("name", name);
    }

    @Override
    public void receive(MessageInputStream in) {
        // A malformed uuid string makes UUID.fromString throw IllegalArgumentException, so name is
        // never read.
        this.uuid = UUID.fromString(in.get("uuid").getAsString());
        this.name = in.get("name").getAsString();
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
