/*
 * Carries one identifier string under the key "identifier"; send writes it, and receive overwrites
 * the field with the value read back.
 */
package net.raldenix.sloth.common.messages.collection;

import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;

/**
 * Message carrying the identifier of the server it comes from or goes to.
 */
public abstract class SlothIdentifierMessage extends SlothMessage {
    private String identifier;

    public SlothIdentifierMessage(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Leaves identifier null until receive runs; sending before then passes null to out.add.
     */
    public SlothIdentifierMessage() {}

    @Override
    public void send(MessageOutputStream out) {
        out.add("identifier", identifier);
    }

    @Override
    public void receive(MessageInputStream in) {
        this.identifier = in.get("identifier").getAsString();
    }

    /**
     * Null if neither the first constructor nor receive has set it.
     */
    public String getIdentifier() {
        return identifier;
    }
}
