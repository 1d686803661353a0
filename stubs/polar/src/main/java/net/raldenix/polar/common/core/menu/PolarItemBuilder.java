/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.core.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.raldenix.polar.common.util.xseries.XPolarMaterial;

public class PolarItemBuilder {

    private final String material;
    private final List<String> lore = new ArrayList<>();
    private String name;
    private int amount = 1;
    private String playerHead;
    private int customModelData;

    public PolarItemBuilder(XPolarMaterial material) {
        this(material.name());
    }

    public PolarItemBuilder(String material) {
        this.material = material;
    }

    public PolarItemBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public PolarItemBuilder setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public PolarItemBuilder addLoreLines(String... lines) {
        lore.addAll(Arrays.asList(lines));
        return this;
    }

    public PolarItemBuilder setPlayerHead(String owner) {
        this.playerHead = owner;
        return this;
    }

    public PolarItemBuilder setCustomModelData(int customModelData) {
        this.customModelData = customModelData;
        return this;
    }

    public PolarItemStack toItemStack() {
        return new PolarItemStack(material, name, amount, List.copyOf(lore), playerHead, customModelData);
    }
}
