package net.raldenix.sloth.system.events;

/**
 * Holds @EventHandler methods; register it with SlothSystem.registerListener.
 */
public interface Listener {
}
