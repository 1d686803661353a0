/*
 * Acts as the console sender. It has a fixed name and id, passes every permission check, writes
 * its output to the system logger and runs commands through the system. If no command matches, it
 * logs a notice instead.
 */
package net.raldenix.sloth.system.members;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.raldenix.sloth.system.SlothSystem;

/**
 * The system console: its lines go to the log, it holds every permission and runs system commands.
 */
public enum SlothSystemCommandSender implements CommandSender {
    INSTANCE;

    /**
     * Shared by every caller of INSTANCE. The synchronized methods guard it.
     */
    private final List<String> queue = new ArrayList<>();

    @Override
    public UUID getUniqueId() {
        return new UUID(0L, 0L);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public void sendMessage(String message) {
        SlothSystem.getInstance().getPolarLogger().info(message);
    }

    @Override
    public void sendMessage(Component component) {
        // The component is logged as its JSON text, not as readable plain text.
        sendMessage(GsonComponentSerializer.gson().serialize(component));
    }

    @Override
    public synchronized void queueMessage(String message) {
        queue.add(message);
    }

    @Override
    public synchronized void sendQueuedMessages() {
        // Each queued line becomes its own log entry. SlothMember instead joins the lines into one
        // message.
        queue.forEach(this::sendMessage);
        queue.clear();
    }

    @Override
    public void performCommand(String command) {
        // The console has no server to fall back on, so a line the system does not handle only
        // produces this notice.
        if (!SlothSystem.getInstance().performCommand(this, command)) sendMessage("Unknown command: " + command);
    }
}
