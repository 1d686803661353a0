package net.raldenix.sloth.system.menu.page;

import java.util.function.BiConsumer;

import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.core.menu.PolarItemStack;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * An item of a paged menu and what a click on it runs.
 */
public record PageItem(PolarItemStack item, BiConsumer<SlothMember, ClickType> handler) {
}
