/*
 * Immutable pairing of an action kind with the text it runs once placeholders are resolved.
 */
package net.raldenix.sloth.system.clans.gui.custom;

public record ClickAction(ClickActionType action, String executable) {
}
