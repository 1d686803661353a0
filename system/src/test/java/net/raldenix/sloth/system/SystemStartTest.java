/*
 * Starts the clan system through the Peer test harness over a temporary directory, then drives it
 * the way a game server would: it sends messages, joins and quits players, runs commands and asks
 * for tab completion. Each test checks the replies the system sends back or the state it holds
 * afterwards. The restart test closes one Peer and opens a second Peer on the same directory, so
 * it checks what the system saves and loads again.
 */
package net.raldenix.sloth.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.clans.warps.ClanWarp;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.command.SystemCommand;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageClanPlayerDataResponse;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageRequestData;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageRequestDataResponse;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemStartTest {

    /**
     * JUnit gives each test a fresh directory, and every Peer a test opens shares it; this sharing
     * is how the second Peer in the restart test finds the first one's data.
     */
    @TempDir
    Path root;

    @Test
    void answersTheServersDataRequest() throws Exception {
        try (Peer peer = new Peer(root)) {
            peer.send(new SlothMessageRequestData("lobby"));
            // The predicate accepts any message, so this waits for the first data response of that
            // type.
            SlothMessageRequestDataResponse response = peer.await(SlothMessageRequestDataResponse.class, message -> true);
            // Exactly one command, clan, is registered, with the aliases clans and c.
            assertEquals(List.of(new SystemCommand("clan", List.of("clans", "c"))), response.getCommands());
            // The language map holds one entry for each ClanLang constant, and each entry's text
            // equals the constant's toString.
            assertEquals(ClanLang.values().length, response.getLanguage().size());
            assertEquals(ClanLang.LEAVE_LEFT.toString(), response.getLanguage().get(ClanLang.LEAVE_LEFT));
            // There are five levels, numbered 1 to 5, so index 1 is level 2, whose money cost is
            // 1000.
            assertEquals(List.of(1, 2, 3, 4, 5), response.getLevels().stream().map(level -> level.level()).toList());
            assertEquals(1000, response.getLevels().get(1).moneyCost());
        }
    }

    @Test
    void sendsThePlayersDataOnJoinAndRemovesItOnQuit() throws Exception {
        try (Peer peer = new Peer(root)) {
            // join returns the player's data as JSON, and a player who has just joined has clanId
            // 0.
            assertEquals(0, peer.join("Alice").get("clanId").getAsLong());
            peer.quit("Alice");
            // The filter skips the data message sent on join and waits for the one that carries a
            // remove flag.
            assertTrue(peer.await(SlothMessageClanPlayerDataResponse.class, message -> message.getData().has("remove"))
                    .getData().get("remove").getAsBoolean());
            // The member handler is read directly, so the test calls sync first so that the quit
            // has been handled.
            peer.sync();
            assertTrue(peer.system.getMemberHandler().getMembers().isEmpty());
        }
    }

    @Test
    void helpAndCompletionFollowWhatThePlayerMayUse() throws Exception {
        try (Peer peer = new Peer(root)) {
            // "*" gives Alice every permission node, while Bob joins with none.
            peer.join("Alice", "*");
            peer.join("Bob");
            peer.command("Alice", "/clan");
            peer.command("Bob", "/clan");
            // Help lines separate the usage from the text with " &7- ".
            assertTrue(peer.chat("Alice").contains("/clan list - List the clans".replace(" - ", " &7- ")));
            // A player with no nodes sees only the create line, so help is filtered by permission.
            assertEquals("&b/clan create <name> &7- Create a new clan\n", peer.chat("Bob"));
            // Before Alice is in a clan, "c" completes only to create; once she leads ABC it
            // completes only to coleader.
            assertEquals(List.of("create"), peer.tab("Alice", "/clan c"));

            peer.command("Alice", "/clan create ABC");
            peer.member("Carol", peer.clan("ABC"), ClanRole.NORMAL);
            peer.member("Cedric", peer.clan("ABC"), ClanRole.MODERATOR);
            assertEquals(List.of("coleader"), peer.tab("Alice", "/clan c"));
            // Completion filters by prefix: Cedric begins with "C" but not with "Ca".
            assertEquals(List.of("Carol"), peer.tab("Alice", "/clan kick Ca"));
            // The completions are sorted because the test does not rely on their order.
            assertEquals(List.of("false", "true"), peer.tab("Alice", "/clan open ").stream().sorted().toList());
        }
    }

    @Test
    void keepsClansRolesHomesWarpsAndPermissionsOverARestart() throws Exception {
        SlothLocation home = new SlothLocation("lobby", "world", 10, 64, -5, 90F, 0F);
        try (Peer peer = new Peer(root)) {
            peer.join("Alice", "*");
            peer.command("Alice", "/clan create ABC");
            Clan clan = peer.clan("ABC");
            peer.member("Bob", clan, ClanRole.MODERATOR);
            clan.setHome(home);
            clan.setWarp("base", new ClanWarp("base", home, "pw"));
            // Only INVITE is granted to NORMAL here, so the check on VAULT below shows that the
            // other actions keep their defaults after the reload.
            clan.setPermission(true, ClanRole.NORMAL, PermissibleAction.INVITE, true);
        }
        try (Peer peer = new Peer(root)) {
            Clan clan = peer.clan("ABC");
            assertEquals(ClanRole.LEADER, peer.player("Alice").getRole());
            assertEquals(ClanRole.MODERATOR, peer.player("Bob").getRole());
            assertTrue(clan.getClanPlayers().contains(peer.player("Bob")));
            assertEquals(home, clan.getHome());
            assertTrue(clan.isWarpPassword("base", "pw"));
            assertTrue(clan.hasAccess(true, ClanRole.NORMAL, PermissibleAction.INVITE));
            assertFalse(clan.hasAccess(true, ClanRole.NORMAL, PermissibleAction.VAULT));
        }
    }
}
