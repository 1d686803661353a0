/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.core.menu;

import java.util.List;

/**
 * An item as a Minecraft server shows it in a menu.
 */
public record PolarItemStack(String material, String name, int amount, List<String> lore, String playerHead, int customModelData) {
}
