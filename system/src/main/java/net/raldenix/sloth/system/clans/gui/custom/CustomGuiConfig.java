/*
 * Builds a chest menu from a configuration section and turns each configured item's click lines
 * into actions. openMenu gathers the subclass's placeholders and the viewer's own, reads size and
 * title, and builds items through getItems and handleItem. It then registers one click per slot
 * and opens the menu. One placeholder builder is created per open, and every icon and click
 * handler of that menu shares it. On click, onClick runs the item's actions in order, resolving
 * placeholders in each action's text.
 */
package net.raldenix.sloth.system.clans.gui.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.raldenix.polar.common.configuration.ConfigurationSection;
import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.core.menu.PolarItemBuilder;
import net.raldenix.polar.common.util.placeholder.PlaceholderBuilder;
import net.raldenix.polar.common.util.placeholder.Placeholders;
import net.raldenix.polar.common.util.xseries.XPolarSound;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.util.Input;
import net.raldenix.sloth.system.members.SlothMember;
import net.raldenix.sloth.system.members.SlothSystemCommandSender;
import net.raldenix.sloth.system.menu.SlothMenu;

public abstract class CustomGuiConfig {

    /**
     * Section holding "menu.size", "menu.title" and the "items" tree read by openMenu and
     * getItems.
     */
    protected ConfigurationSection config;
    /**
     * Optional whitelist of item keys: when empty, every item under "items" is built; otherwise
     * only listed keys are.
     */
    protected List<String> items;

    public CustomGuiConfig(ConfigurationSection config) {
        this.items = new ArrayList<>();
        this.config = config;
    }

    public abstract void registerPlaceholders(SlothMember member, PlaceholderBuilder arguments);

    /**
     * Subclass placeholders are registered first, then {viewer}, {viewer_uuid} and
     * {viewer_uuid_no_dash} are added. The builder is then passed to getItems so icons and actions
     * see all of them.
     */
    public void openMenu(SlothMember member) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        registerPlaceholders(member, placeholderBuilder);

        placeholderBuilder.add("{viewer}", member.getName());
        placeholderBuilder.add("{viewer_uuid}", member.getUuid().toString());
        placeholderBuilder.add("{viewer_uuid_no_dash}", member.getUuid().toString().replace("-", ""));

        int size = config.getInt("menu.size", 6);
        String title = config.getString("menu.title", "No title has been set.");

        Map<String, CustomItem> items = getItems(placeholderBuilder);

        SlothMenu menu = new SlothMenu(title, size);

        for (CustomItem item : items.values()) {
            addMenuClick(member, menu, item, placeholderBuilder);
        }

        menu.open(member);
    }

    protected void addMenuClick(SlothMember viewer, SlothMenu menu, CustomItem item, PlaceholderBuilder placeholderBuilder) {
        addMenuClick(viewer, menu, item, placeholderBuilder, item.getSlots());
    }

    /**
     * The icon is built separately for each slot, and the handler is read from the item at click
     * time, so a null handler makes that slot inert instead of failing.
     */
    protected void addMenuClick(SlothMember viewer, SlothMenu menu, CustomItem item, PlaceholderBuilder placeholderBuilder, List<Integer> slots) {
        for (Integer slot : slots) {
            menu.addMenuClick(getIcon(placeholderBuilder, item.getItem()), (member, clickType) -> {
                ClickHandler handler = item.getClickHandler();
                if (handler != null) {
                    handler.onClick(member, clickType, placeholderBuilder);
                }
            }, slot);
        }
    }

    /**
     * Keys are the item key, or "item.special" for special variants; since a HashMap is used, the
     * order items reach the menu is not the config order.
     */
    protected Map<String, CustomItem> getItems(PlaceholderBuilder placeholderBuilder) {
        Map<String, CustomItem> items = new HashMap<>();
        if (config.isConfigurationSection("items")) {
            for (String itemKey : config.getConfigurationSection("items").getKeys(false)) {
                if (!this.items.isEmpty() && !this.items.contains(itemKey)) {
                    continue;
                }

                if (config.isConfigurationSection("items." + itemKey)) {
                    ConfigurationSection item = config.getConfigurationSection("items." + itemKey);

                    Map<ClickType, List<ClickAction>> actions = new HashMap<>();

                    // Config keys map as LEFT to "leftclick", RIGHT to "rightclick" and UNKNOWN to
                    // the plain "click" list, which runs for any click.
                    for (ClickType clickType : new ClickType[]{
                            ClickType.LEFT, ClickType.RIGHT, ClickType.UNKNOWN}
                    ) {
                        String clickKey = clickType == ClickType.UNKNOWN ? "click" : clickType.name().toLowerCase(Locale.ROOT) + "click";

                        actions.putIfAbsent(clickType, new ArrayList<>());
                        for (String click : item.getStringList(clickKey)) {

                            // Lines without a recognised prefix are skipped silently. For
                            // "[player] spawn" the identifier is removed and trimmed, leaving
                            // "spawn".
                            ClickActionType.getType(click).ifPresent(actionType -> {
                                String command = click.replace(actionType.getIdentifier(), "").trim();
                                actions.get(clickType).add(new ClickAction(actionType, command));
                            });
                        }
                    }

                    CustomItem original = handleItem(placeholderBuilder, itemKey, item, actions);

                    items.put(itemKey, original);

                    // Special variants reuse the parent's action map, so they run the same click
                    // actions but may have their own slots and display.
                    if (item.isConfigurationSection("specialitem")) {
                        for (String specialKey : item.getConfigurationSection("specialitem").getKeys(false)) {
                            if (item.isConfigurationSection("specialitem." + specialKey)) {
                                ConfigurationSection specialItem = item.getConfigurationSection("specialitem." + specialKey);

                                // Special items inherit display settings they don't define from their parent item
                                for (String s : List.of("material", "amount", "name", "lore", "player-head", "custom-data")) {
                                    if (!specialItem.contains(s)) {
                                        if (item.contains(s)) {
                                            specialItem.set(s, item.get(s));
                                        }
                                    }
                                }

                                CustomItem special = handleItem(placeholderBuilder, specialKey, specialItem, actions);

                                items.put(itemKey + "." + specialKey, special);
                            }
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * The item's slots come from its own "slots" list. Each action list is taken from the shared
     * map, which getItems has already filled for all three click types.
     */
    protected CustomItem handleItem(PlaceholderBuilder placeholderBuilder, String key, ConfigurationSection item, Map<ClickType, List<ClickAction>> actions) {
        CustomItem customItem = new CustomItem(key,
                item,
                item.getIntegerList("slots"),
                actions.get(ClickType.UNKNOWN),
                actions.get(ClickType.LEFT),
                actions.get(ClickType.RIGHT));

        customItem.setClickHandler(onClick(customItem, placeholderBuilder));

        return customItem;
    }

    protected ClickHandler onClick(CustomItem item, PlaceholderBuilder placeholderBuilder) {
        return (viewer, clickType, builder) -> {
            // Actions from the plain "click" list run first, then the left or right list is
            // appended. A left click on an item with click [A] and leftclick [B] runs A then B.
            List<ClickAction> clickActions = new ArrayList<>(item.getClickActions());

            if (clickType.isLeftClick()) {
                clickActions.addAll(item.getLeftClickActions());
            } else if (clickType.isRightClick()) {
                clickActions.addAll(item.getRightClickActions());
            }

            placeholderBuilder.getPlaceholders().addAll(builder.getPlaceholders());

            for (ClickAction clickAction : clickActions) {
                // Placeholders come from the builder captured when the menu opened, with the
                // handler's own merged in above.
                String action = Placeholders.placeholder(clickAction.executable(), placeholderBuilder.getPlaceholders())
                        .trim();
                switch (clickAction.action()) {
                    case PLAYER:
                        viewer.performCommand(action);
                        break;
                    case CONSOLE:
                        SlothSystemCommandSender.INSTANCE.performCommand(action);
                        break;
                    case MESSAGE:
                        viewer.sendMessage(action);
                        break;
                    case CLOSE:
                        viewer.closeMenu();
                        break;
                    case OPEN_GUI_MENU: {
                        // Only reopening this menu is supported
                        if (action.isEmpty() || action.equalsIgnoreCase("this")) {
                            openMenu(viewer);
                        }
                        break;
                    }
                    case TELEPORT: {
                        // <world> <x> <y> <z> [yaw] [pitch] [server]
                        String[] split = action.split(" ");
                        if (split.length >= 4) {
                            viewer.teleport(new SlothLocation(split.length > 6 ? split[6] : viewer.getServer(),
                                    split[0],
                                    Input.tryInteger(split[1]).orElseThrow(),
                                    Input.tryInteger(split[2]).orElseThrow(),
                                    Input.tryInteger(split[3]).orElseThrow(),
                                    split.length > 4 ? Input.tryDouble(split[4]).orElse(0D).floatValue() : 0F,
                                    split.length > 5 ? Input.tryDouble(split[5]).orElse(0D).floatValue() : 0F
                            ));
                        }
                        break;
                    }
                    case SOUND: {
                        // The first token names the sound, upper-cased first. The second and third
                        // tokens are parsed as numbers and default to 1 when missing or not
                        // numeric.
                        String[] split = action.split(" ");
                        if (split.length > 0) {
                            viewer.playSound(XPolarSound.valueOf(split[0].toUpperCase(Locale.ROOT)),
                                    split.length > 1 ? Input.tryDouble(split[1]).orElse(1D).floatValue() : 1F,
                                    split.length > 2 ? Input.tryDouble(split[2]).orElse(1D).floatValue() : 1F
                            );
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Name, amount, lore, material and player-head go through placeholders, while custom-data is
     * read as a raw integer.
     */
    protected PolarItemBuilder getIcon(PlaceholderBuilder placeholderBuilder, ConfigurationSection config) {
        String material = Placeholders.placeholder(config.getString("material", "STONE"), placeholderBuilder.getPlaceholders());
        // When the resolved material is not recognised by Input.tryMaterial, the raw string is
        // handed to the builder instead.
        PolarItemBuilder builder = Input.tryMaterial(material).map(PolarItemBuilder::new).orElseGet(() -> new PolarItemBuilder(material));

        if (config.contains("name")) {
            builder.setName(Placeholders.placeholder(config.getString("name"), placeholderBuilder.getPlaceholders()));
        }

        if (config.contains("amount")) {
            // A present but non-integer amount after placeholder resolution falls back to 1; with
            // no amount key the builder's default stays.
            Input.tryInteger(Placeholders.placeholder(config.getString("amount"), placeholderBuilder.getPlaceholders()))
                    .ifPresentOrElse(builder::setAmount, () -> builder.setAmount(1));
        }

        for (String lore : config.getStringList("lore")) {
            boolean ignoreEmpty = false;

            // The ignoreempty prefix is stripped before placeholders resolve, so it marks the line
            // to be dropped if it resolves to an empty string.
            if (lore.startsWith("ignoreempty:")) {
                ignoreEmpty = true;
                lore = lore.substring("ignoreempty:".length());
            }

            String result = Placeholders.placeholder(lore, placeholderBuilder.getPlaceholders());

            // Boolean prefixes are tested after resolution, so a placeholder can produce them. A
            // line "{flag}Owner" resolving to "bool-true:Owner" shows "Owner", while
            // "bool-false:Owner" or "bool-!true:Owner" is dropped.
            if (result.startsWith("bool-true:")) {
                result = result.substring(10);
            } else if (result.startsWith("bool-!false:")) {
                result = result.substring(12);
            }

            if (result.startsWith("bool-false:") || result.startsWith("bool-!true:")) {
                continue;
            }

            if (result.isEmpty() && ignoreEmpty) {
                continue;
            }

            // A resolved value containing newlines expands into several lore lines.
            for (String s : result.split("\n")) {
                builder.addLoreLines(s);
            }
        }

        if (config.contains("player-head")) {
            builder.setPlayerHead(Placeholders.placeholder(config.getString("player-head"), placeholderBuilder.getPlaceholders()));
        }

        if (config.contains("custom-data")) {
            builder.setCustomModelData(config.getInt("custom-data"));
        }

        return builder;
    }

}
