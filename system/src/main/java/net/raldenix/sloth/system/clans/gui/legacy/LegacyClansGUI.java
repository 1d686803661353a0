/*
 * Lists the clan's members in a paged menu, in the same order as the custom member menu because
 * both use ClanGuiManager.sortedMembers. An anonymous PageBuilder supplies the title, one
 * player-head item per member, an item for an empty list and no back item. The requested page is
 * handed straight to openMenu.
 */
package net.raldenix.sloth.system.clans.gui.legacy;

import java.util.ArrayList;
import java.util.List;

import net.raldenix.polar.common.core.menu.PolarItemBuilder;
import net.raldenix.polar.common.core.menu.PolarItemStack;
import net.raldenix.polar.common.util.xseries.XPolarMaterial;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.gui.ClanGuiManager;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.members.SlothMember;
import net.raldenix.sloth.system.menu.page.PageBuilder;
import net.raldenix.sloth.system.menu.page.PageItem;

/**
 * The members of the player's clan, highest role first, each with role and online state.
 */
public class LegacyClansGUI extends LegacyClanGUI {

    public LegacyClansGUI(SlothMember member, ClanPlayer clanPlayer) {
        super(member, clanPlayer);
    }

    public void openMembers(int page) {
        Clan clan = clanPlayer.getClan();
        // A player without a clan gets no menu at all and no message.
        if (!clanPlayer.hasClan() || clan == null) return;

        new PageBuilder() {
            @Override
            public String getMenuName() {
                return "&6Members of " + clan.getTag();
            }

            @Override
            public List<PageItem> getItems() {
                // The list is rebuilt from the clan's current members on each call, so names,
                // roles and online states are read at that moment.
                List<PageItem> items = new ArrayList<>();
                for (ClanPlayer player : ClanGuiManager.sortedMembers(clan)) {
                    // Each head has a null click handler, so it only shows the name, role and
                    // online state.
                    items.add(new PageItem(new PolarItemBuilder(XPolarMaterial.PLAYER_HEAD)
                            .setPlayerHead(player.getName())
                            .setName("&e" + player.getName())
                            .addLoreLines("&7Role: &f" + player.getRole().getNicename(), player.isOnline() ? "&aOnline" : "&cOffline")
                            .toItemStack(), null));
                }
                return items;
            }

            @Override
            public PolarItemStack getEmptyItem() {
                // This item is shown when the clan has no members to list.
                return new PolarItemBuilder(XPolarMaterial.RED_STAINED_GLASS_PANE).setName("&cNo members found").toItemStack();
            }

            @Override
            public PageItem getBackItem() {
                // Returning null gives this menu no back item.
                return null;
            }
        }.openMenu(member, page);
    }
}
