/*
 * Gives commands one interface for anyone who can run them. Implementations supply identity,
 * permission checks, direct messages and a message queue. The default methods turn Language
 * entries into text and send a list by queueing each line and then flushing, so an implementation
 * decides how queued lines are combined.
 */
package net.raldenix.sloth.system.members;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.raldenix.sloth.common.lang.Language;

/**
 * Who runs a command: an online player or the system console. Queued lines go out together.
 */
public interface CommandSender {

    UUID getUniqueId();

    String getName();

    boolean hasPermission(String node);

    void sendMessage(String message);

    void sendMessage(Component component);

    /**
     * Formats the message with the parameters and sends the result at once.
     */
    default void sendMessage(Language language, Object... parameters) {
        sendMessage(language.getMessage(parameters));
    }

    default void sendMessage(List<String> messages) {
        // Lines queued earlier by other calls go out in the same flush, ahead of this list.
        messages.forEach(this::queueMessage);
        sendQueuedMessages();
    }

    void queueMessage(String message);

    default void queueMessage(Language language, Object... parameters) {
        queueMessage(language.getMessage(parameters));
    }

    void sendQueuedMessages();

    void performCommand(String command);
}
