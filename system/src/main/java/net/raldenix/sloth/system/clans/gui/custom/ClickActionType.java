/*
 * Defines the recognised action prefixes for menu click lines, with help text for each. A config
 * line is classified by the prefix it starts with. For a known prefix, the remainder becomes the
 * action's executable text. getAllClickTypes renders every prefix with its description and usage
 * as a help listing.
 */
package net.raldenix.sloth.system.clans.gui.custom;

import java.util.Optional;

public enum ClickActionType {

    CONSOLE("[console]", "Execute a command from the console", "- '[console] <command with no slash>'"),
    PLAYER("[player]", "Execute a command for the menu viewer", "- '[player] <command with no slash>'"),
    MESSAGE("[message]", "Send a message to the menu viewer", "- [message] <message to send to the player"),
    OPEN_GUI_MENU("[openguimenu]", "Open a GUI menu (can only be used in GUI menu click_commands)", "- '[openguimenu] <guiMenuName>'"),
    TELEPORT("[teleport]", "Teleport to a specific location", "- '[connect] <world> <x> <y> <z> [yaw] [pitch] [server]'"),
    CLOSE("[close]", "Close the viewers open menu", "- '[close]"),
    SOUND("[sound]", "Play a sfx to a player", "- '[sound] UI_BUTTON_CLICK 1 2");

    public static final ClickActionType[] CACHE = values();
    private final String identifier;
    private final String description;
    private final String usage;

    ClickActionType(String identifier, String description, String usage) {
        this.identifier = identifier;
        this.description = description;
        this.usage = usage;
    }

    /**
     * Matching is case-sensitive and checks constants in declaration order, returning the first
     * whose identifier starts the line; e.g. "[close]" yields CLOSE, and an unbracketed line
     * yields empty so the caller drops it.
     */
    public static Optional<ClickActionType> getType(String s) {
        for (ClickActionType type : CACHE) {
            if (s.startsWith(type.getIdentifier())) {
                return Optional.of(type);
            }
        }

        return Optional.empty();
    }

    public static String getAllClickTypes() {
        StringBuilder sb = new StringBuilder();
        for (ClickActionType type : CACHE) {
            // Each entry is preceded by a blank line and spans two lines: identifier with
            // description, then usage.
            sb.append("\n").append(type.getIdentifier()).append(" - ").append(type.getDescription()).append("\n")
                    .append("Usage: ").append(type.getUsage()).append("\n");
        }

        return sb.toString();
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDescription() {
        return description;
    }

    public String getUsage() {
        return usage;
    }

}
