/*
 * Carries a clan id under the key "clanId" for subclasses. send writes it and receive reads it
 * back, so both sides must use this same key.
 */
package net.raldenix.sloth.common.messages.collection;

import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;

/**
 * Message about one clan, sent with the clan's id.
 */
public abstract class SlothClanMessage extends SlothMessage {
    private long clanId;

    public SlothClanMessage(long clanId) {
        this.clanId = clanId;
    }

    /**
     * clanId stays 0 until receive fills it.
     */
    public SlothClanMessage() {}

    @Override
    public void send(MessageOutputStream out) {
        out.add("clanId", clanId);
    }

    @Override
    public void receive(MessageInputStream in) {
        this.clanId = in.get("clanId").getAsLong();
    }

    public long getClanId() {
        return clanId;
    }
}
