/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.core.menu;

public enum ClickType {
    LEFT, RIGHT, UNKNOWN;

    public boolean isLeftClick() {
        return this == LEFT;
    }

    public boolean isRightClick() {
        return this == RIGHT;
    }
}
