/*
 * Checks the clan menus that the system builds and sends to a player's server: the level, members,
 * missions and permissions menus, the click actions of the menus it ships, and how a custom menu
 * file builds its lore. Peer.menu returns the last menu sent to a player as JSON, and the item
 * helper turns one slot into its name followed by its lore lines. Clicks go through Peer.click,
 * and their effects are read from clan state, chat, logged console lines and the actions recorded
 * for the player.
 */
package net.raldenix.sloth.system.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.raldenix.polar.common.configuration.polar.PolarConfig;
import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.messages.collection.player.PolarMessagePlayerAction.Action;
import net.raldenix.polar.common.util.placeholder.PlaceholderBuilder;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.missions.MissionJob;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessagePlayerMissionData;
import net.raldenix.sloth.system.Peer;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.gui.custom.CustomGuiConfig;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;
import net.raldenix.sloth.system.members.SlothMember;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenusTest {

    @TempDir
    Path root;

    private static Clan aliceLeadsAbc(Peer peer) {
        peer.join("Alice", "*");
        peer.command("Alice", "/clan create ABC");
        return peer.clan("ABC");
    }

    /** The item in a slot of the player's last menu: its name, then each lore line after " | ". */
    private static String item(Peer peer, String name, int slot) {
        // Slots are keys of the items object written as strings, and the helper expects each item
        // to have a lore array.
        JsonObject item = peer.menu(name).getAsJsonObject("items").getAsJsonObject(String.valueOf(slot));
        StringBuilder text = new StringBuilder(item.get("name").getAsString());
        for (JsonElement lore : item.getAsJsonArray("lore")) text.append(" | ").append(lore.getAsString());
        return text.toString();
    }

    @Test
    void theLevelMenuLevelsUpWhenTheBankCoversTheNextLevel() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            clan.setBankMoney(1500);
            clan.setBankExp(150);
            peer.command("Alice", "/clan level");
            // Slot 11 shows the clan and its bank, with money written with a thousands separator.
            assertEquals("&6ABC: level 1 | &7Bank money: &e$1,500 | &7Bank exp: &e150 | &7Rubies: &e0", item(peer, "Alice", 11));
            // Slot 15 shows the next level's cost: $1,000 money, 100 exp and 0 rubies.
            assertTrue(item(peer, "Alice", 15).contains("&7Money: &e$1,000 | &7Exp: &e100 | &7Rubies: &e0 | SPEED"));
            // Clicking pays for level 2 out of the bank: money 1500 - 1000 = 500 and exp 150 - 100
            // = 50, while rubies go from 0 to 5.
            peer.click("Alice", 15, ClickType.LEFT);
            assertEquals(List.of(2, 500, 50, 5), List.of(clan.getLevel(), clan.getBankMoney(), clan.getBankExp(), clan.getRubies()));
            assertTrue(peer.chat("Alice").contains("&fYour clan is now Level &c2"));
            assertEquals("ENTITY_PLAYER_LEVELUP", peer.actions("Alice", Action.SOUND).get(0).get("sound").getAsString());
            // The menu is sent again after the click, now showing level 2.
            assertTrue(item(peer, "Alice", 11).startsWith("&6ABC: level 2"), "the file's [openguimenu] this shows it again");
        }
    }

    @Test
    void levellingUpIsRefusedWhenTheClanCannotPayOrIsAtTheLastLevel() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            clan.setBankMoney(999);
            clan.setBankExp(100);
            // The --legacy layout keeps the level-up button in slot 15.
            peer.command("Alice", "/clan level --legacy");
            peer.click("Alice", 15, ClickType.LEFT);
            // 999 is short of the 1,000 needed, so nothing changes and the message names level 2.
            assertEquals(List.of(1, 999, 100), List.of(clan.getLevel(), clan.getBankMoney(), clan.getBankExp()));
            assertTrue(peer.chat("Alice").contains(ClanLang.GUI_LEVEL_CANNOTAFFORD.getMessage(2)));
            // Level 5 is the last of the five levels, so even a full bank gets only the
            // highest-level item.
            clan.setLevel(5);
            clan.setBankMoney(1_000_000);
            peer.command("Alice", "/clan level --legacy");
            assertEquals("&cHighest level reached", item(peer, "Alice", 15));
            peer.click("Alice", 15, ClickType.LEFT);
            assertEquals(5, clan.getLevel());
            assertTrue(peer.chat("Alice").contains(ClanLang.GUI_LEVEL_MAX.getMessage()));
        }
    }

    @Test
    void theMembersMenusShowEveryMemberWithRoleAndStateInPages() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            peer.member("Dave", clan, ClanRole.MODERATOR);
            peer.command("Alice", "/clan members");
            // The summary in slot 13 counts members and online members, then lists each member
            // with role and state.
            assertEquals("&6ABC: 2 members, 1 online | &eAlice &7Leader &aonline | &eDave &7Moderator &coffline", item(peer, "Alice", 13));
            // 44 more members make 46. The legacy layout puts 45 members on a page, in slots 0 to
            // 44, and puts a next-page button in slot 53.
            for (int i = 0; i < 44; i++) peer.member("M" + i, clan, ClanRole.NORMAL);
            peer.command("Alice", "/clan members --legacy");
            assertEquals("&eAlice | &7Role: &fLeader | &aOnline", item(peer, "Alice", 0));
            assertEquals("&eDave | &7Role: &fModerator | &cOffline", item(peer, "Alice", 1));
            assertEquals("&eNext page", item(peer, "Alice", 53));
            peer.click("Alice", 53, ClickType.LEFT);
            assertEquals("&ePrevious page", item(peer, "Alice", 45));
            // Page 2 holds the one remaining member in slot 0 and the previous-page button in slot
            // 45, in that order.
            assertEquals(List.of("0", "45"), new ArrayList<>(peer.menu("Alice").getAsJsonObject("items").keySet()));
        }
    }

    @Test
    void theMissionsMenuShowsTheProgressTheServersReport() throws Exception {
        try (Peer peer = new Peer(root)) {
            aliceLeadsAbc(peer);
            peer.join("Bob");
            SlothMessagePlayerMissionData data = new SlothMessagePlayerMissionData();
            data.add(Peer.uuid("Alice"), Map.of(MissionJob.KILL_MOBS, 5));
            data.add(Peer.uuid("Bob"), Map.of(MissionJob.KILL_MOBS, 3));
            // The same report is sent twice and the counts add up. Only ABC's members count, so
            // Bob's 3 is left out and Alice's 5 + 5 = 10.
            peer.send(data);
            peer.send(data);
            peer.command("Alice", "/clan missions");
            assertEquals("&eKill mobs | &7Progress: &f10", item(peer, "Alice", 11));
            // An argument that matches no clan is answered with the no-match message.
            peer.command("Alice", "/clan missions NOPE");
            assertTrue(peer.chat("Alice").endsWith(ClanLang.GENERIC_NOCLANMATCH.getMessage() + "\n"));
        }
    }

    @Test
    void thePermissionsMenuFlipsAnUnlockedActionAndKeepsALockedOne() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            peer.command("Alice", "/clan perms");
            // Slot 4 of the first permissions menu opens the settings for the Member role.
            assertEquals("&6&lMember | &e► Click to manage", item(peer, "Alice", 4));
            peer.click("Alice", 4, ClickType.LEFT);
            // By default INVITE is denied for members, while MEMBERS is allowed.
            assertEquals("&cINVITE | &7Invite players | &cDenied | &e► Click to switch", item(peer, "Alice", 0));
            assertEquals("&aMEMBERS | &7" + ClanLang.PERM_MEMBERS + " | &aAllowed | &e► Click to switch", item(peer, "Alice", 13));
            peer.click("Alice", 0, ClickType.LEFT);
            // Slot 3 is KICK, which is locked for members, so clicking it leaves it denied.
            peer.click("Alice", 3, ClickType.LEFT);
            assertTrue(clan.hasAccess(true, ClanRole.NORMAL, PermissibleAction.INVITE));
            assertFalse(clan.hasAccess(true, ClanRole.NORMAL, PermissibleAction.KICK), "KICK is locked for members");
            assertEquals("&cKICK | &7Kick members | &cDenied | &8Locked", item(peer, "Alice", 3));
            // Slot 49 goes back to the role list, where slot 0 is the Leader role.
            peer.click("Alice", 49, ClickType.LEFT);
            assertEquals("&6&lLeader | &e► Click to manage", item(peer, "Alice", 0));

            peer.member("Bob", clan, ClanRole.COLEADER);
            peer.join("Bob", "sloth.clans.perms");
            peer.command("Bob", "/clan perms");
            // Bob is a co-leader and holds the perms node, yet he is still refused.
            assertTrue(peer.chat("Bob").contains(ClanLang.GENERIC_NOPERMISSION.getMessage("manage the clan permissions")));
        }
    }

    @Test
    void everyClickActionOfTheShippedMenusReachesThePlayerOrTheSystem() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            clan.setHome(new SlothLocation("lobby", "world", 10, 64, -5, 90F, 0F));
            List<String> log = new ArrayList<>();
            // Log messages are collected so that the console action below can be checked.
            peer.system.getPolarLogger().addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    log.add(record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
            peer.command("Alice", "/clan missions");
            // Slot 11 of the missions menu sends a chat message.
            peer.click("Alice", 11, ClickType.LEFT);
            assertTrue(peer.chat("Alice").endsWith("&eKill monsters to progress.\n"), "[message]");
            // Slot 22 plays a sound and runs the clan list command on the console, whose output
            // lands in the log.
            peer.click("Alice", 22, ClickType.LEFT);
            assertEquals("UI_BUTTON_CLICK", peer.actions("Alice", Action.SOUND).get(0).get("sound").getAsString(), "[sound]");
            assertTrue(log.contains("&6ABC&e 1/1 online"), "[console] clan list");
            // Slot 16 teleports Alice to the clan home set above and closes the menu.
            peer.click("Alice", 16, ClickType.LEFT);
            JsonObject teleport = peer.actions("Alice", Action.TELEPORT).get(0);
            assertEquals(List.of("world", 10.0, -5.0, 90.0), List.of(teleport.get("world").getAsString(), teleport.get("x").getAsDouble(),
                    teleport.get("z").getAsDouble(), teleport.get("yaw").getAsDouble()), "[teleport]");
            assertEquals(1, peer.actions("Alice", Action.MENU_CLOSE).size(), "[close]");
            peer.command("Alice", "/clan missions");
            // Slot 15 runs a command as the player, and that command opens the clan level menu.
            peer.click("Alice", 15, ClickType.LEFT);
            assertEquals("&6Clan level", peer.menu("Alice").get("title").getAsString(), "[player] clan level");
            peer.command("Alice", "/clan members");
            // Menu opens are counted before the click, so reopening the same menu shows up as one
            // more open.
            int menus = peer.actions("Alice", Action.MENU_OPEN).size();
            peer.click("Alice", 22, ClickType.LEFT);
            assertEquals(menus + 1, peer.actions("Alice", Action.MENU_OPEN).size(), "[openguimenu] this");
        }
    }

    @Test
    void loreFollowsItsPrefixesAndSpecialItemsInheritFromTheirParent() throws Exception {
        try (Peer peer = new Peer(root)) {
            peer.join("Alice");
            // A small menu file: the parent item's lore uses the bool- and ignoreempty: prefixes,
            // and its specialitem child sets only its slot and name.
            Path file = Files.writeString(root.resolve("test-menu.yml"), String.join("\n",
                    "menu: {title: Test, size: 1}",
                    "items:",
                    "  parent:",
                    "    material: BOOK",
                    "    amount: '{count}'",
                    "    slots: [0]",
                    "    name: Parent",
                    "    lore: ['bool-{yes}:shown', 'bool-{no}:hidden', 'bool-!{no}:also shown', 'bool-!{yes}:hidden too',",
                    "           'ignoreempty:{empty}', '{empty}', '{lines}']",
                    "    specialitem:",
                    "      child: {slots: [1], name: Child}"));
            // The anonymous subclass supplies fixed placeholder values: {yes} true, {no} false,
            // {empty} "", {lines} two lines and {count} 3.
            new CustomGuiConfig(new PolarConfig(file)) {
                @Override
                public void registerPlaceholders(SlothMember member, PlaceholderBuilder arguments) {
                    arguments.add("{yes}", true).add("{no}", false).add("{empty}", "").add("{lines}", "one\ntwo").add("{count}", 3);
                }
            }.openMenu(peer.system.getMemberHandler().getMember(Peer.uuid("Alice")));
            // sync lets the sent menu arrive before it is read.
            peer.sync();
            // bool-{yes} and bool-!{no} are shown, while bool-{no} and bool-!{yes} are hidden.
            // ignoreempty drops its line because {empty} is "", but a bare {empty} still leaves an
            // empty line, and {lines} splits into two lines.
            assertEquals("Parent | shown | also shown |  | one | two", item(peer, "Alice", 0));
            // The child takes its lore, material and amount from the parent and overrides only its
            // slot and name; its amount is {count}, which is 3.
            assertEquals("Child | shown | also shown |  | one | two", item(peer, "Alice", 1));
            JsonObject child = peer.menu("Alice").getAsJsonObject("items").getAsJsonObject("1");
            assertEquals(List.of("BOOK", 3), List.of(child.get("material").getAsString(), child.get("amount").getAsInt()));
        }
    }
}
