/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.messages.collection;

import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;

/**
 * A message on the Polar wire. The receiver makes it by its class name through the no-arg
 * constructor and then calls receive.
 */
public abstract class PolarMessage {

    public abstract void send(MessageOutputStream out);

    public abstract void receive(MessageInputStream in);

    public abstract MessageType getMessageType();
}
