/*
 * Shows a three-row menu built fresh on each open. Slot 11 holds the clan's level, bank and
 * rubies, and slot 15 holds the next level's costs and reward. A click on slot 15 goes through
 * ClanGuiManager.levelUp, the same payment path as the custom level menu. On success the menu
 * reopens with the new values; on failure levelUp has already messaged the clicker and the menu is
 * left as it is.
 */
package net.raldenix.sloth.system.clans.gui.legacy;

import net.raldenix.polar.common.core.menu.PolarItemBuilder;
import net.raldenix.polar.common.util.xseries.XPolarMaterial;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.gui.ClanGuiManager;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.members.SlothMember;
import net.raldenix.sloth.system.menu.SlothMenu;

/**
 * The clan's level and bank, and the next level's costs; a click on them levels the clan up.
 */
public class LegacyClanLevelGUI extends LegacyClanGUI {

    private final Clan clan;

    public LegacyClanLevelGUI(SlothMember member, ClanPlayer clanPlayer, Clan clan) {
        super(member, clanPlayer);
        this.clan = clan;
    }

    public void openLevelMenu() {
        SlothMenu menu = new SlothMenu("&6Level of " + clan.getTag(), 3);
        // The null handler makes this item display-only.
        menu.addMenuClick(new PolarItemBuilder(XPolarMaterial.EXPERIENCE_BOTTLE)
                .setName("&6Level " + clan.getLevel())
                .addLoreLines("&7Bank money: &e$" + clan.getBankMoney(), "&7Bank exp: &e" + clan.getBankExp(), "&7Rubies: &e" + clan.getRubies()), null, 11);
        ClanLevel next = ClanLevel.level(clan.getLevel() + 1);
        // At the top level a barrier is shown instead; clicking it still calls levelUp, which then
        // sends the max-level message.
        PolarItemBuilder levelUp = next == null
                ? new PolarItemBuilder(XPolarMaterial.BARRIER).setName("&cHighest level reached")
                : new PolarItemBuilder(XPolarMaterial.EMERALD).setName("&aLevel up to " + next.level())
                .addLoreLines("&7Money: &e$" + next.moneyCost(), "&7Exp: &e" + next.expCost(), "&7Rubies: &e" + next.rubiesCost(),
                        "&7Reward: &e" + next.rewardRubies() + " rubies", "&e► Click to level up");
        menu.addMenuClick(levelUp, (viewer, clickType) -> {
            // The menu is reopened for the member stored in this object, not for the viewer who
            // clicked.
            if (ClanGuiManager.levelUp(viewer, clan)) openLevelMenu();
        }, 15);
        menu.open(member);
    }
}
