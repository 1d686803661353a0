/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.messages.collection;

public enum MessageType {
    SYSTEM, BUKKIT, CLANS
}
