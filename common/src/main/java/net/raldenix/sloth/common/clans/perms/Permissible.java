package net.raldenix.sloth.common.clans.perms;

/**
 * Something a clan grants or denies actions to.
 */
public interface Permissible {
}
