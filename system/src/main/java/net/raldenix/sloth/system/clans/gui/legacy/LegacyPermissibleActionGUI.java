/*
 * Builds a paged menu that shows, for one clan role, whether each permissible action is allowed or
 * denied in the player's clan, and lets a click flip that setting. The item list is built fresh
 * each time the menu is opened, by reading the clan's access and lock state for every action. A
 * click writes the opposite value back to the clan and then opens a new instance of this GUI, so
 * the items are rebuilt from the clan's updated state. The back item opens the relation GUI. The
 * same role and online flag are handed on to both of these GUIs.
 */
package net.raldenix.sloth.system.clans.gui.legacy;

import java.util.ArrayList;
import java.util.List;

import net.raldenix.polar.common.core.menu.PolarItemBuilder;
import net.raldenix.polar.common.core.menu.PolarItemStack;
import net.raldenix.polar.common.util.xseries.XPolarMaterial;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;
import net.raldenix.sloth.system.members.SlothMember;
import net.raldenix.sloth.system.menu.page.PageBuilder;
import net.raldenix.sloth.system.menu.page.PageItem;

/**
 * One item per action with the role's access to it; a click switches an action that is not locked.
 * Back leads to the role menu.
 */
public class LegacyPermissibleActionGUI extends LegacyClanGUI {

    private final ClanRole role;
    /**
     * Passed unchanged to every clan query and write here, and to every GUI opened from this one.
     */
    private final boolean online;

    public LegacyPermissibleActionGUI(SlothMember user, ClanPlayer clanPlayer, ClanRole role, boolean online) {
        super(user, clanPlayer);
        this.role = role;
        this.online = online;
    }

    public void open() {
        Clan clan = clanPlayer.getClan();
        // The clan is read before the membership check. If either the check or the null test
        // fails, no menu is opened and nothing is sent to the player.
        if (!clanPlayer.hasClan() || clan == null) return;

        new PageBuilder() {
            @Override
            public String getMenuName() {
                return "&6" + role.getNicename() + " permissions";
            }

            @Override
            public List<PageItem> getItems() {
                List<PageItem> items = new ArrayList<>();
                // Produces one item per enum constant, in declaration order. When there are more
                // than 45 constants, PageBuilder spreads them over further pages.
                for (PermissibleAction action : PermissibleAction.values()) {
                    boolean allowed = clan.hasAccess(online, role, action);
                    boolean locked = clan.isLocked(online, role, action);
                    // Green name and an "Allowed" line when allowed, red name and "Denied"
                    // otherwise. The last lore line shows "Locked" or the switch hint, depending
                    // on the lock state.
                    PolarItemStack item = new PolarItemBuilder(action.getMaterial())
                            .setName((allowed ? "&a" : "&c") + action.name())
                            .addLoreLines("&7" + action.getDescription(), allowed ? "&aAllowed" : "&cDenied", locked ? "&8Locked" : "&e► Click to switch")
                            .toItemStack();
                    items.add(new PageItem(item, (viewer, clickType) -> {
                        // Writes the opposite of the value captured when this menu was built,
                        // whatever the click type.
                        clan.setPermission(online, role, action, !allowed);
                        // Reopens for whoever clicked, with the same clanPlayer, so the lore shows
                        // the new state. The menu always comes back on page 0.
                        new LegacyPermissibleActionGUI(viewer, clanPlayer, role, online).open();
                    }));
                }
                return items;
            }

            @Override
            public PolarItemStack getEmptyItem() {
                return new PolarItemBuilder(XPolarMaterial.RED_STAINED_GLASS_PANE).setName("&cNo actions found").toItemStack();
            }

            @Override
            public PageItem getBackItem() {
                return new PageItem(new PolarItemBuilder(XPolarMaterial.ARROW).setName("&eBack").toItemStack(),
                        (viewer, clickType) -> new LegacyPermissibleRelationGUI(viewer, clanPlayer, online).open());
            }
        }.openMenu(member, 0);
    }
}
