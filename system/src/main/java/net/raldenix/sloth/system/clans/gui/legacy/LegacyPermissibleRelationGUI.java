/*
 * Builds a paged menu with one entry per clan role for the player's clan. Clicking an entry opens
 * LegacyPermissibleActionGUI for that role, with the same clan player and online flag. The title
 * comes from getName, which adds an online or offline fragment only when the main config keeps
 * offline permissions separate. Opening does nothing when the player has no resolvable clan.
 */
package net.raldenix.sloth.system.clans.gui.legacy;

import java.util.ArrayList;
import java.util.List;

import net.raldenix.polar.common.core.menu.PolarItemBuilder;
import net.raldenix.polar.common.core.menu.PolarItemStack;
import net.raldenix.polar.common.util.xseries.XPolarMaterial;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.members.SlothMember;
import net.raldenix.sloth.system.menu.page.PageBuilder;
import net.raldenix.sloth.system.menu.page.PageItem;

public class LegacyPermissibleRelationGUI extends LegacyClanGUI {

    /**
     * Chooses which permission set, online or offline, the action menu edits, and which fragment
     * goes into the title.
     */
    private final boolean online;

    public LegacyPermissibleRelationGUI(SlothMember user, ClanPlayer clanPlayer, boolean online) {
        super(user, clanPlayer);
        this.online = online;
    }

    public void open() {
        Clan clan = clanPlayer.getClan();
        // Returns before building any menu when the player has no clan or the clan id no longer
        // resolves, so the item icons below can use the captured clan.
        if (!clanPlayer.hasClan() || clan == null) {
            return;
        }

        PageBuilder builder = new PageBuilder() {
            @Override
            public String getMenuName() {
                return LegacyPermissibleRelationGUI.this.getName();
            }

            @Override
            public List<PageItem> getItems() {
                List<PageItem> items = new ArrayList<>();
                // Checks the clan again when items are built, because getItems can run after open
                // returned; with no clan the menu gets no role entries.
                if (clanPlayer.getClan() == null) return items;

                // Adds one item per ClanRole constant in declaration order. Each lambda captures
                // its own value, so a click opens the action menu for exactly that role.
                for (ClanRole value : ClanRole.values()) {
                    items.add(new PageItem(LegacyPermissibleRelationGUI.this.getBase(value, clan), (user, clickType) -> {
                        new LegacyPermissibleActionGUI(
                                user,
                                LegacyPermissibleRelationGUI.this.clanPlayer,
                                value,
                                LegacyPermissibleRelationGUI.this.online
                        ).open();
                    }));
                }

                return items;
            }

            @Override
            public PolarItemStack getEmptyItem() {
                return new PolarItemBuilder(XPolarMaterial.RED_STAINED_GLASS_PANE).setName("&cNo permissibles found").toItemStack();
            }

            @Override
            public PageItem getBackItem() {
                return null;
            }
        };
        // Opens the menu at page index 0.
        builder.openMenu(member, 0);
    }

    /**
     * When isSeparateOfflinePerms is true, the online flag picks the GUI_PERMS_ONLINE or
     * GUI_PERMS_OFFLINE text, which goes into GUI_PERMS_RELATION_ONLINEOFFLINEBIT. Otherwise an
     * empty string is inserted into GUI_PERMS_RELATION_NAME.
     */
    private String getName() {
        String bit = clanPlayer.getClanSystem().getConfigManager().getMainConfig().clans().other().isSeparateOfflinePerms() ?
                ClanLang.GUI_PERMS_RELATION_ONLINEOFFLINEBIT.getMessage(online ? ClanLang.GUI_PERMS_ONLINE.getMessage() : ClanLang.GUI_PERMS_OFFLINE.getMessage()) : "";
        return ClanLang.GUI_PERMS_RELATION_NAME.getMessage(bit);
    }

    /**
     * Makes the role's icon from its material and nice name in bold gold, with the same click hint
     * on every role.
     */
    private PolarItemStack getBase(ClanRole role, Clan clan) {
        PolarItemBuilder builder = new PolarItemBuilder(role.getMaterial());
        builder.setName("&6&l" + role.getNicename());
        builder.addLoreLines("&e► Click to manage");
        return builder.toItemStack();
    }

}
