/*
 * Command actions keyed by ordinal: fromId(1) gives TAB_COMPLETE, while -1 or 2 fall back to
 * EXECUTE.
 */
package net.raldenix.sloth.common.command;

public enum CommandAction {
    EXECUTE, TAB_COMPLETE;

    public static final CommandAction[] CACHE = values();

    /**
     * Out-of-range ids fall back to EXECUTE.
     */
    public static CommandAction fromId(int id) {
        return id >= 0 && id < CACHE.length ? CACHE[id] : CACHE[0];
    }
}
