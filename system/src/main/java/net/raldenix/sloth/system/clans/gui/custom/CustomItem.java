/*
 * Holds one configured menu item: its key, config section, slots and the generic, left and right
 * click action lists, plus a click handler assigned after construction. Lombok's @Data generates
 * the getters, a setter for the non-final handler, and equals, hashCode and toString.
 */
package net.raldenix.sloth.system.clans.gui.custom;

import java.util.List;

import lombok.Data;
import net.raldenix.polar.common.configuration.ConfigurationSection;

import org.jetbrains.annotations.Nullable;

@Data
public class CustomItem {

    /**
     * For a special item this is only its own key, not "parent.special".
     */
    private final String key;
    private final ConfigurationSection item;
    private final List<Integer> slots;
    private final List<ClickAction> clickActions;
    private final List<ClickAction> leftClickActions;
    private final List<ClickAction> rightClickActions;

    /**
     * Stays null until handleItem sets it, and a click does nothing while it is null.
     */
    @Nullable
    private ClickHandler clickHandler;

    public CustomItem(String key, ConfigurationSection item, List<Integer> slots, List<ClickAction> clickActions, List<ClickAction> leftClickActions, List<ClickAction> rightClickActions) {
        this.key = key;
        this.item = item;
        // The lists are stored as given, so a special item and its parent hold the same action
        // lists.
        this.slots = slots;
        this.clickActions = clickActions;
        this.leftClickActions = leftClickActions;
        this.rightClickActions = rightClickActions;
    }

}
