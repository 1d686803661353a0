/*
 * A system-type request that carries only the string identifier serialized by
 * SlothIdentifierMessage. It shares that base with SlothMessageRequestDataResponse, which adds
 * commands, language strings and clan levels to the same identifier.
 */
package net.raldenix.sloth.common.messages.collection.system;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothIdentifierMessage;

@MessageIdentifier(legacyId = 3)
public class SlothMessageRequestData extends SlothIdentifierMessage {

    public SlothMessageRequestData(String identifier) {
        super(identifier);
    }

    @Override
    public void send(MessageOutputStream messageOutputStream) {
        super.send(messageOutputStream);
    }

    @Override
    public void receive(MessageInputStream messageInputStream) {
        super.receive(messageInputStream);
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.SYSTEM;
    }

    /**
     * Used when the identifier is to be filled by receive rather than passed in.
     */
    public SlothMessageRequestData() {
    }
}
