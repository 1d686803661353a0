/*
 * Callback run when a menu item is clicked, receiving the clicker, the click kind and the
 * placeholders to apply.
 */
package net.raldenix.sloth.system.clans.gui.custom;

import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.util.placeholder.PlaceholderBuilder;
import net.raldenix.sloth.system.members.SlothMember;

public interface ClickHandler {
    void onClick(SlothMember viewer, ClickType clickType, PlaceholderBuilder arguments);
}
