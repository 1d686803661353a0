package net.raldenix.sloth.common.messages.collection;

import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.collection.PolarMessage;

/**
 * Base of every Sloth message. Messages that name no type of their own are SYSTEM messages.
 */
public abstract class SlothMessage extends PolarMessage {

    @Override
    public MessageType getMessageType() {
        return MessageType.SYSTEM;
    }
}
