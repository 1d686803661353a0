/*
 * A system-type signal with no payload. Neither send nor receive touches the stream, so only the
 * message type and its identifier annotation carry meaning. Instances come from the implicit
 * no-argument constructor.
 */
package net.raldenix.sloth.common.messages.collection.system;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothMessage;

@MessageIdentifier(legacyId = 1)
public class SlothMessageSystemStartup extends SlothMessage {

    @Override
    public void send(MessageOutputStream messageOutputStream) {
    }

    @Override
    public void receive(MessageInputStream messageInputStream) {
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.SYSTEM;
    }

}
