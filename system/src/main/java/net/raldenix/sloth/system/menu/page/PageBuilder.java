/*
 * Fills a six-row SlothMenu from the items a subclass returns. The first five rows hold one page
 * of items, and the bottom row holds the navigation. Every call to openMenu asks the subclass for
 * its items and title again, so moving between pages shows the current state.
 */
package net.raldenix.sloth.system.menu.page;

import java.util.List;

import net.raldenix.polar.common.core.menu.PolarItemBuilder;
import net.raldenix.polar.common.core.menu.PolarItemStack;
import net.raldenix.polar.common.util.xseries.XPolarMaterial;
import net.raldenix.sloth.system.members.SlothMember;
import net.raldenix.sloth.system.menu.SlothMenu;

/**
 * A menu of six rows: up to 45 items a page, then previous (slot 45), back (49) and next (53).
 */
public abstract class PageBuilder {

    public static final int PAGE_SIZE = 45;

    public abstract String getMenuName();

    public abstract List<PageItem> getItems();

    /**
     * Shown in the middle when there are no items.
     */
    public abstract PolarItemStack getEmptyItem();

    /**
     * Null for none.
     */
    public abstract PageItem getBackItem();

    public void openMenu(SlothMember member, int page) {
        List<PageItem> items = getItems();
        SlothMenu menu = new SlothMenu(getMenuName(), 6);
        // When the list is empty, slot 22 shows the empty item with no click handler.
        if (items.isEmpty()) menu.addMenuClick(getEmptyItem(), null, 22);
        // For example, with 100 items: page 1 covers indices 45 to 89 in slots 0 to 44, and page 2
        // covers indices 90 to 99 in slots 0 to 9.
        int start = page * PAGE_SIZE;
        for (int i = start; i < Math.min(items.size(), start + PAGE_SIZE); i++) {
            menu.addMenuClick(items.get(i).item(), items.get(i).handler(), i - start);
        }
        if (page > 0) {
            // Reopens the page before, for whoever clicked. The items are fetched again at that
            // point.
            menu.addMenuClick(new PolarItemBuilder(XPolarMaterial.ARROW).setName("&ePrevious page"), (viewer, clickType) -> openMenu(viewer, page - 1), 45);
        }
        PageItem back = getBackItem();
        // Placed after the items, but in bottom-row slot 49, which item slots (0 to 44) never
        // reach.
        if (back != null) menu.addMenuClick(back.item(), back.handler(), 49);
        // Shown only when items remain beyond this page. With 100 items, page 1 has a next arrow
        // because 90 < 100, and page 2 has none because 135 >= 100.
        if (start + PAGE_SIZE < items.size()) {
            menu.addMenuClick(new PolarItemBuilder(XPolarMaterial.ARROW).setName("&eNext page"), (viewer, clickType) -> openMenu(viewer, page + 1), 53);
        }
        menu.open(member);
    }
}
