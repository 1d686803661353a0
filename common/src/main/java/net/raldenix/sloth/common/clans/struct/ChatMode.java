/*
 * Maps numeric ids to chat modes; PUBLIC is the only mode, so getFromId returns PUBLIC for every
 * id.
 */
package net.raldenix.sloth.common.clans.struct;

public enum ChatMode {
    PUBLIC(0);

    public final int value;

    ChatMode(int value) {
        this.value = value;
    }

    /**
     * Unknown ids fall back to PUBLIC.
     */
    public static ChatMode getFromId(int id) {
        for (ChatMode mode : values()) {
            if (mode.value == id) return mode;
        }
        return PUBLIC;
    }
}
