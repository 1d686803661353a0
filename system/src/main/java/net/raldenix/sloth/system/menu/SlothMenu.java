/*
 * Describes a chest menu as a title, a row count, items by slot and click handlers by slot. open()
 * sends the title, rows and items to the player and registers the menu with the member. Clicks
 * then arrive through the member and run the handler stored for that slot, if one exists.
 */
package net.raldenix.sloth.system.menu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import lombok.Getter;
import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.core.menu.PolarItemBuilder;
import net.raldenix.polar.common.core.menu.PolarItemStack;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * A chest menu shown on the player's server: items by slot, and what a click on a slot runs.
 */
@Getter
public class SlothMenu {

    private static final Gson GSON = new Gson();

    private final String title;
    private final int rows;
    /**
     * The TreeMap keeps the slots in numeric order, so the serialised items are listed by slot.
     */
    private final Map<Integer, PolarItemStack> items = new TreeMap<>();
    private final Map<Integer, BiConsumer<SlothMember, ClickType>> handlers = new HashMap<>();

    public SlothMenu(String title, int rows) {
        this.title = title;
        this.rows = rows;
    }

    public void addMenuClick(PolarItemBuilder item, BiConsumer<SlothMember, ClickType> handler, int slot) {
        addMenuClick(item.toItemStack(), handler, slot);
    }

    /**
     * A null handler leaves the slot without one.
     */
    public void addMenuClick(PolarItemStack item, BiConsumer<SlothMember, ClickType> handler, int slot) {
        items.put(slot, item);
        // Removing the handler makes sure a slot that is overwritten without a handler does not
        // keep the click action of the item it replaced.
        if (handler == null) handlers.remove(slot);
        else handlers.put(slot, handler);
    }

    public void open(SlothMember member) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("rows", rows);
        // Items are sent as a JSON object keyed by slot number.
        data.add("items", GSON.toJsonTree(items));
        // The member stores this menu before the open is sent, which is how later clicks come back
        // to click().
        member.openMenu(this, data);
    }

    public void click(SlothMember member, int slot, ClickType clickType) {
        BiConsumer<SlothMember, ClickType> handler = handlers.get(slot);
        // Slots without a handler, including empty slots, ignore clicks.
        if (handler != null) handler.accept(member, clickType);
    }
}
