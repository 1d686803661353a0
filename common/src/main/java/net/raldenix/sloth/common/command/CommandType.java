package net.raldenix.sloth.common.command;

/**
 * Who may run a command: PLAYER only players, ALL players and the console.
 */
public enum CommandType {
    PLAYER, ALL
}
