/*
 * Adds a verification id to the member fields. send and receive first let SlothMemberMessage
 * handle uuid and name, then write or read "verificationId" as a long, so a reply can carry the
 * same id back.
 */
package net.raldenix.sloth.common.messages.collection;

import java.util.UUID;

import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;

/**
 * Member message with a verification id, sent after the member fields.
 */
public abstract class SlothMemberVerificationMessage extends SlothMemberMessage implements SlothVerificationMessage {
    private long verificationId;

    public SlothMemberVerificationMessage(UUID uuid, String name, long verificationId) {
        super(uuid, name);
        this.verificationId = verificationId;
    }

    /**
     * verificationId stays 0 until receive reads it.
     */
    public SlothMemberVerificationMessage() {}

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("verificationId", verificationId);
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        // Runs after super.receive, so a bad uuid throws before this line is reached.
        this.verificationId = in.get("verificationId").getAsLong();
    }

    @Override
    public long getVerificationId() {
        return verificationId;
    }
}
