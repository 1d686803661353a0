/*
 * A system-type message announcing that a member disconnected. It carries only the UUID and name
 * that SlothMemberMessage serializes, so send and receive just delegate to it.
 */
package net.raldenix.sloth.common.messages.collection.system;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothMemberMessage;

@MessageIdentifier(legacyId = 11)
public class SlothMessageMemberDisconnect extends SlothMemberMessage {
    public SlothMessageMemberDisconnect(UUID uuid, String name) {
        super(uuid, name);
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.SYSTEM;
    }

    /**
     * This constructor leaves the member fields unset until receive fills them from an incoming
     * stream.
     */
    public SlothMessageMemberDisconnect() {
    }

}
