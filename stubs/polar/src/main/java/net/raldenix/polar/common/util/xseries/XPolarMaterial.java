/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.util.xseries;

/**
 * The materials the code and the shipped menu files name.
 */
public enum XPolarMaterial {
    ANVIL, ARROW, BARRIER, BONE, BOOK, CAKE, CHAINMAIL_HELMET, CHEST, COMPASS, DIAMOND_HELMET, EMERALD, END_PORTAL_FRAME,
    ENDER_PEARL, EXPERIENCE_BOTTLE, FISHING_ROD, GLOWSTONE_DUST, GOLD_BLOCK, GOLD_INGOT, GOLDEN_HELMET, HOPPER, IRON_HELMET,
    IRON_INGOT, IRON_SWORD, LEATHER_BOOTS, LEATHER_HELMET, LIME_DYE, GRAY_DYE, NETHER_STAR, PAPER, PLAYER_HEAD,
    RED_STAINED_GLASS_PANE, REDSTONE, STONE, TORCH
}
