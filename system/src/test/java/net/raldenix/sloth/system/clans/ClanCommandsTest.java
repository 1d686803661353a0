/*
 * Covers each /clan subcommand through the Peer harness: a test sets up players and clans, runs
 * commands as they would be typed, then checks roles, clan state, the messages sent out and each
 * player's chat text. Some clans and members are made straight through the clan DAO and
 * Peer.member, without commands, so that one test can place players in several clans and roles
 * quickly. Two tests start the system twice with a changed config line, each time in its own
 * subdirectory.
 */
package net.raldenix.sloth.system.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.clans.warps.ClanWarp;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberInput;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberInputReponse;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageClanDataResponse;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageClanDisband;
import net.raldenix.sloth.system.Peer;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.members.ClanPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClanCommandsTest {

    /**
     * Each test gets a fresh directory, so no clan or player carries over from one test to the
     * next.
     */
    @TempDir
    Path root;

    /** Alice (every node) leads ABC. */
    private static Clan aliceLeadsAbc(Peer peer) {
        peer.join("Alice", "*");
        peer.command("Alice", "/clan create ABC");
        // The clan is looked up by tag after the command, so a create that failed would make this
        // lookup fail.
        return peer.clan("ABC");
    }

    @Test
    void createMakesTheSenderLeaderAndRefusesEachCase() throws Exception {
        try (Peer peer = new Peer(root)) {
            peer.join("Alice", "*");
            peer.join("Bob");
            // The first create has no name and only produces the usage line. The second one's "&"
            // is dropped, so the clan is stored as ABC.
            peer.command("Alice", "/clan create");
            peer.command("Alice", "/clan create A&BC");
            assertEquals(ClanRole.LEADER, peer.player("Alice").getRole());
            assertSame(peer.clan("ABC"), peer.player("Alice").getClan());
            // Bob is in no clan, yet he is told too, so the creation is announced to every online
            // player.
            assertTrue(peer.chat("Bob").contains(ClanLang.COMMAND_CREATE_CREATED.getMessage("Alice", "ABC")));
            assertEquals("ABC", peer.await(SlothMessageClanDataResponse.class, message -> true).getData().get("tag").getAsString());
            // "abc" is refused as already in use, so tags are compared without regard to case.
            peer.command("Bob", "/clan create abc");
            // Alice already leads a clan, so she has to leave it before she can create another.
            peer.command("Alice", "/clan create XYZ");
            assertTrue(peer.chat("Alice").startsWith("&cUsage: /clan create <name>\n"));
            assertTrue(peer.chat("Bob").contains(ClanLang.COMMAND_CREATE_INUSE.getMessage()));
            assertTrue(peer.chat("Alice").contains(ClanLang.COMMAND_CREATE_MUSTLEAVE.getMessage()));
        }
    }

    @Test
    void listPutsTheWildernessFirstThenClansByOnlineThenTotalMembersNineAPage() throws Exception {
        try (Peer peer = new Peer(root)) {
            aliceLeadsAbc(peer);
            // Ten clans are created straight through the DAO with no members; together with ABC
            // and the Wilderness that makes 12 list entries.
            for (String tag : List.of("BIG", "MID", "E1", "E2", "E3", "E4", "E5", "E6", "E7", "E8")) {
                Clan clan = peer.system.getClanSystem().getClanDao().createClan();
                clan.setTag(tag);
            }
            peer.member("B1", peer.clan("BIG"), ClanRole.LEADER);
            peer.member("B2", peer.clan("BIG"), ClanRole.NORMAL);
            peer.member("M1", peer.clan("MID"), ClanRole.LEADER);
            // The chat built up so far is cleared, so the split below holds only the list.
            peer.clear();
            peer.command("Alice", "/clan list");
            List<String> page1 = List.of(peer.chat("Alice").split("\n"));
            assertEquals("&6------ Clans &e(page 1/2) &6------", page1.get(0));
            // The order is Wilderness, then ABC with 1 of 1 online, then BIG with 0 of 2 and MID
            // with 0 of 1, so online count comes before total count.
            assertEquals(List.of("&6&2Wilderness&e 0/0 online", "&6ABC&e 1/1 online", "&6BIG&e 0/2 online", "&6MID&e 0/1 online"), page1.subList(1, 5));
            // One header line plus nine entries per page.
            assertEquals(10, page1.size());
            peer.clear();
            // Page 7 does not exist, and the list shows the last page, 2 of 2. The remaining 12 -
            // 9 = 3 entries plus the header give 4 lines.
            peer.command("Alice", "/clan list 7");
            List<String> page2 = List.of(peer.chat("Alice").split("\n"));
            assertEquals("&6------ Clans &e(page 2/2) &6------", page2.get(0));
            assertEquals(4, page2.size());
        }
    }

    @Test
    void descriptionIsStoredWithoutPercentAndWithBrokenColourCodesAndBroadcastByConfig() throws Exception {
        for (boolean broadcast : new boolean[]{true, false}) {
            // The config line is replaced with the value under test, and each value runs in its
            // own subdirectory.
            try (Peer peer = Peer.withConfig(root.resolve(String.valueOf(broadcast)), "broadcast-description-changes: true",
                    "broadcast-description-changes: " + broadcast)) {
                Clan clan = aliceLeadsAbc(peer);
                peer.join("Bob");
                // "&cBest% clan" is stored as "& cBest clan": the % is removed and a space follows
                // the &, so the colour code no longer applies.
                peer.command("Alice", "/clan description &cBest% clan");
                assertEquals("& cBest clan", clan.getDescription());
                // Bob is not in ABC, so he sees the announcement only when broadcasting is on.
                // Otherwise only Alice gets the private confirmation.
                assertEquals(broadcast, peer.chat("Bob").contains(ClanLang.COMMAND_DESCRIPTION_CHANGES.getMessage("your clan") + "\n& cBest clan"));
                assertEquals(!broadcast, peer.chat("Alice").contains(ClanLang.COMMAND_DESCRIPTION_CHANGED.getMessage("your clan") + "\n& cBest clan"));
            }
        }
    }

    @Test
    void openTogglesOrSetsAndTellsMembersAndOthers() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            // member records Carol in the clan, and join brings her online so she can get chat.
            peer.member("Carol", clan, ClanRole.NORMAL);
            peer.join("Carol");
            peer.join("Bob");
            // With no argument the command toggles; an explicit value sets the state.
            peer.command("Alice", "/clan open");
            assertTrue(clan.isOpen());
            // Members are told who changed the state, while players outside the clan are told the
            // clan's tag.
            assertTrue(peer.chat("Carol").contains(ClanLang.COMMAND_OPEN_CHANGES.getMessage("Alice", "open")));
            assertTrue(peer.chat("Bob").contains(ClanLang.COMMAND_OPEN_CHANGED.getMessage("ABC", "open")));
            peer.command("Alice", "/clan open false");
            assertFalse(clan.isOpen());
            // Passing false again keeps the clan closed instead of toggling it.
            peer.command("Alice", "/clan open false");
            assertFalse(clan.isOpen());
        }
    }

    @Test
    void theLockRefusesEveryCommandThatChecksIt() throws Exception {
        try (Peer peer = new Peer(root)) {
            aliceLeadsAbc(peer);
            peer.command("Alice", "/clan lock");
            // The lock belongs to the whole clan system, not to one clan.
            assertTrue(peer.system.getClanSystem().isLocked());
            List<String> locked = List.of("create X", "coleader", "deinvite", "delhome", "delwarp x", "description x", "leader Bob",
                    "leave", "list", "members", "mod", "sethome");
            locked.forEach(command -> peer.command("Alice", "/clan " + command));
            // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
            // is the number of times the locked message appears. Each of the 12 commands must be
            // refused exactly once.
            assertEquals(locked.size(), peer.chat("Alice").split(ClanLang.COMMAND_LOCK_IS_LOCKED.getMessage(), -1).length - 1);
            assertTrue(peer.chat("Alice").contains(ClanLang.COMMAND_LOCK_LOCKED.getMessage()));
            // Running lock again toggles the lock off.
            peer.command("Alice", "/clan lock");
            assertFalse(peer.system.getClanSystem().isLocked());
            assertTrue(peer.chat("Alice").endsWith(ClanLang.COMMAND_LOCK_UNLOCKED.getMessage() + "\n"));
        }
    }

    @Test
    void leaveRefusesALeaderWithMembersAndDisbandsAnEmptiedClan() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            peer.member("Bob", clan, ClanRole.NORMAL);
            // Bob holds only the leave node, and that is enough for him to leave.
            peer.join("Bob", "sloth.clans.leave");
            // A leader whose clan still has members is refused and told to pass the leadership on.
            peer.command("Alice", "/clan leave");
            assertTrue(peer.chat("Alice").contains(ClanLang.LEAVE_PASSADMIN.getMessage()));
            peer.command("Bob", "/clan leave");
            assertFalse(peer.player("Bob").hasClan());
            assertTrue(peer.chat("Alice").contains(ClanLang.LEAVE_LEFT.getMessage("Bob", "your clan")));
            // Alice is now the only member, so her leaving disbands ABC. A disband message carries
            // the clan id, and Bob is still told even though he has left.
            peer.command("Alice", "/clan leave");
            assertEquals(clan.getId(), peer.await(SlothMessageClanDisband.class, message -> true).getClanId());
            assertTrue(peer.chat("Bob").contains(ClanLang.LEAVE_DISBANDED.getMessage("ABC")));
            assertEquals(Optional.empty(), peer.system.getClanSystem().getClanDao().getByTag("ABC"));
        }
    }

    @Test
    void kickNeedsAStrictlyHigherRankInTheSameClanUnlessKickAny() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            // Bob is a moderator and holds only the kick node, without the node that lets him kick
            // any player.
            peer.member("Bob", clan, ClanRole.MODERATOR);
            peer.join("Bob", "sloth.clans.kick");
            ClanPlayer carol = peer.member("Carol", clan, ClanRole.NORMAL);
            ClanPlayer dave = peer.member("Dave", clan, ClanRole.MODERATOR);
            // XYZ is a second clan, so Eve is outside Bob's clan.
            Clan other = peer.system.getClanSystem().getClanDao().createClan();
            other.setTag("XYZ");
            ClanPlayer eve = peer.member("Eve", other, ClanRole.NORMAL);

            peer.command("Bob", "/clan kick");
            // Candidates are listed one per line as "name  -> /clan kick name ", and Carol, who
            // ranks below Bob, comes first.
            assertTrue(peer.chat("Bob").startsWith(ClanLang.COMMAND_KICK_CANDIDATES.getMessage() + "Carol  -> /clan kick Carol \n"));
            // Dave has the same rank as Bob, so he is refused for rank. Kicking oneself points to
            // leave instead, and Eve is refused because she is not in Bob's clan.
            peer.command("Bob", "/clan kick Dave");
            peer.command("Bob", "/clan kick Bob");
            peer.command("Bob", "/clan kick Eve");
            assertTrue(peer.chat("Bob").contains(ClanLang.COMMAND_KICK_INSUFFICIENTRANK.getMessage()));
            assertTrue(peer.chat("Bob").contains(ClanLang.COMMAND_KICK_SELF.getMessage() + "\n" + ClanLang.GENERIC_YOUMAYWANT + "leave"));
            assertTrue(peer.chat("Bob").contains(ClanLang.COMMAND_KICK_NOTMEMBER.getMessage("Eve", "your clan")));
            assertSame(clan, dave.getClan());
            peer.command("Bob", "/clan kick Carol");
            // A kick clears the player's clan and also removes the player from the clan's member
            // set.
            assertFalse(carol.hasClan());
            assertFalse(clan.getClanPlayers().contains(carol));

            // Alice holds every node, so she can kick a member of another clan, and the message
            // names that clan, XYZ.
            peer.command("Alice", "/clan kick Eve");
            assertFalse(eve.hasClan());
            assertTrue(peer.chat("Alice").contains(ClanLang.COMMAND_KICK_KICKS.getMessage("Eve", "XYZ")));
        }
    }

    @Test
    void modTogglesModeratorAndOnlyForCoLeadersAndAbove() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            peer.member("Bob", clan, ClanRole.NORMAL);
            peer.join("Bob", "sloth.clans.mod");
            ClanPlayer carol = peer.member("Carol", clan, ClanRole.NORMAL);
            peer.member("Frank", clan, ClanRole.COLEADER);
            peer.command("Alice", "/clan");
            assertTrue(peer.chat("Alice").contains("/clan mod <player> &7- " + ClanLang.COMMAND_MOD_DESCRIPTION));
            assertTrue(peer.chat("Alice").contains("/clan missions &7- " + ClanLang.COMMAND_MISSIONS_DESCRIPTION));
            // With no name the command lists the members it could act on.
            peer.command("Alice", "/clan mod");
            assertTrue(peer.chat("Alice").contains(" -> /clan mod Carol"));
            peer.command("Alice", "/clan mod Carol");
            assertEquals(ClanRole.MODERATOR, carol.getRole());
            // Running mod on the same member again turns MODERATOR back into NORMAL.
            peer.command("Alice", "/clan mod Carol");
            assertEquals(ClanRole.NORMAL, carol.getRole());
            // A co-leader cannot be made moderator.
            peer.command("Alice", "/clan mod Frank");
            assertTrue(peer.chat("Alice").contains(ClanLang.COMMAND_MOD_TARGETISCOLEADER.getMessage()));
            // Bob holds the mod node but is only NORMAL, so he is refused because he is not a
            // co-leader.
            peer.command("Bob", "/clan mod Carol");
            assertTrue(peer.chat("Bob").contains(ClanLang.COMMAND_MOD_NOTCOLEADER.getMessage()));
            assertEquals(ClanRole.NORMAL, carol.getRole());
            // Kim is in the Wilderness, so she counts as being in no clan and her role stays
            // unchanged.
            ClanPlayer kim = peer.member("Kim", peer.system.getClanSystem().getClanDao().getWilderness(), ClanRole.NORMAL);
            peer.command("Alice", "/clan mod Kim");
            assertEquals(ClanRole.NORMAL, kim.getRole(), "a player in no clan, even for mod.any");
        }
    }

    @Test
    void coleaderTogglesAndKeepsOneCoLeaderUnlessTheConfigAllowsMore() throws Exception {
        for (boolean multiple : new boolean[]{false, true}) {
            // The config line that allows only one co-leader is replaced with the value under
            // test.
            try (Peer peer = Peer.withConfig(root.resolve(String.valueOf(multiple)), "allow-multiple-coleaders: false",
                    "allow-multiple-coleaders: " + multiple)) {
                Clan clan = aliceLeadsAbc(peer);
                ClanPlayer eve = peer.member("Eve", clan, ClanRole.ADMIN);
                ClanPlayer frank = peer.member("Frank", clan, ClanRole.ADMIN);
                // ADMIN members are offered as candidates for co-leader.
                peer.command("Alice", "/clan coleader");
                String candidates = peer.chat("Alice");
                assertTrue(candidates.contains("Eve  -> /clan coleader Eve") && candidates.contains("Frank  -> /clan coleader Frank"), candidates);
                peer.command("Alice", "/clan coleader Eve");
                // With one co-leader allowed and Eve already holding the role, Frank stays ADMIN
                // and Alice is told there is already a co-leader.
                peer.command("Alice", "/clan coleader Frank");
                assertEquals(ClanRole.COLEADER, eve.getRole());
                assertEquals(multiple ? ClanRole.COLEADER : ClanRole.ADMIN, frank.getRole());
                assertEquals(!multiple, peer.chat("Alice").contains(ClanLang.COMMAND_COLEADER_ALREADY_COLEADER.getMessage()));
                // Running coleader on Eve again takes the role away and puts her back to ADMIN.
                peer.command("Alice", "/clan coleader Eve");
                assertEquals(ClanRole.ADMIN, eve.getRole());
                ClanPlayer kim = peer.member("Kim", peer.system.getClanSystem().getClanDao().getWilderness(), ClanRole.NORMAL);
                peer.command("Alice", "/clan coleader Kim");
                assertEquals(ClanRole.NORMAL, kim.getRole(), "a player in no clan, even for coleader.any");
            }
        }
    }

    @Test
    void leaderTransfersAndNamingTheLeaderPromotesASuccessorInRoleOrder() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            ClanPlayer bob = peer.member("Bob", clan, ClanRole.NORMAL);
            ClanPlayer mia = peer.member("Mia", clan, ClanRole.MODERATOR);
            ClanPlayer adam = peer.member("Adam", clan, ClanRole.ADMIN);
            peer.command("Alice", "/clan leader");
            assertTrue(peer.chat("Alice").contains("&cUsage: /clan leader <player>"));
            // Transferring the lead makes the named member LEADER and turns the old leader into
            // COLEADER.
            peer.command("Alice", "/clan leader Bob");
            assertEquals(ClanRole.LEADER, bob.getRole());
            assertEquals(ClanRole.COLEADER, peer.player("Alice").getRole());

            // Zed is in no clan and holds only the admin.any node.
            peer.join("Zed", "sloth.clans.admin.any");
            ClanPlayer kim = peer.member("Kim", peer.system.getClanSystem().getClanDao().getWilderness(), ClanRole.NORMAL);
            // Sam sits in ABC's member set, but his clanId points to 99, so the leader command
            // treats him as not a member.
            peer.member("Sam", clan, ClanRole.NORMAL).setClanId(99);
            peer.command("Zed", "/clan leader Kim");
            peer.command("Zed", "/clan leader Sam");
            assertEquals(ClanRole.NORMAL, kim.getRole());
            assertTrue(peer.chat("Zed").endsWith(ClanLang.COMMAND_LEADER_NOTMEMBER.getMessage("Kim") + "\n" + ClanLang.COMMAND_LEADER_NOTMEMBER.getMessage("Sam") + "\n"));
            // Naming the current leader removes him: Bob drops to NORMAL and a successor is
            // picked, a co-leader first, so Alice is picked.
            peer.command("Zed", "/clan leader Bob");
            assertEquals(ClanRole.LEADER, peer.player("Alice").getRole(), "a co-leader comes first");
            assertEquals(ClanRole.NORMAL, bob.getRole());
            // With no co-leader left, promoteNewLeader picks the ADMIN, Adam. Once he leads, the
            // next call finds no admin to pick and falls through to the MODERATOR, Mia.
            peer.player("Alice").setRole(ClanRole.NORMAL);
            bob.setRole(ClanRole.LEADER);
            clan.promoteNewLeader();
            assertEquals(ClanRole.LEADER, adam.getRole(), "then an admin");
            clan.promoteNewLeader();
            assertEquals(ClanRole.LEADER, mia.getRole(), "then a moderator");
        }
    }

    @Test
    void deinviteListsEachInviteAndRevokesOne() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            peer.join("Bob");
            clan.invite(peer.player("Bob"));
            // Carol is offline and in the Wilderness, and she can still be invited and listed.
            clan.invite(peer.member("Carol", peer.system.getClanSystem().getClanDao().getWilderness(), ClanRole.NORMAL));
            peer.member("Dave", clan, ClanRole.NORMAL);
            peer.command("Alice", "/clan deinvite");
            String list = peer.chat("Alice");
            assertTrue(list.contains("Bob  -> /clan deinvite Bob") && list.contains("Carol  -> /clan deinvite Carol"), list);
            peer.command("Alice", "/clan deinvite Bob");
            assertFalse(clan.isInvited(peer.player("Bob")));
            assertTrue(peer.chat("Bob").contains(ClanLang.COMMAND_DEINVITE_REVOKED.getMessage("Alice", "ABC")));
            // Dave is already a member, so there is no invite to revoke and Alice is told he is a
            // member.
            peer.command("Alice", "/clan deinvite Dave");
            assertTrue(peer.chat("Alice").contains(ClanLang.COMMAND_DEINVITE_ALREADYMEMBER.getMessage("Dave", "ABC")));
            // Bob's invite is gone, so a second revoke only tells Alice that he is not invited.
            peer.command("Alice", "/clan deinvite Bob");
            assertTrue(peer.chat("Alice").endsWith(ClanLang.COMMAND_DEINVITE_NOTINVITED.getMessage("Bob") + "\n"));
            // The same split count as above shows that Bob got the revoke notice only once.
            assertEquals(1, peer.chat("Bob").split("revoked", -1).length - 1, "Bob is told once");
        }
    }

    @Test
    void sethomeTakesTheLocationFromTheServerAndDelhomeDeletesIt() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            peer.command("Alice", "/clan sethome");
            // sethome does not set the home right away: it asks Alice's server for her location
            // through a LOCATION input request.
            SlothMessageMemberInput request = peer.await(SlothMessageMemberInput.class, message -> true);
            assertEquals(SlothMessageMemberInput.RequestType.LOCATION, request.getType());
            SlothLocation location = new SlothLocation("lobby", "world", 5, 70, -3, 90F, 0F);
            // The reply echoes the request's data name, and that name is what the system matches
            // the answer to.
            peer.send(new SlothMessageMemberInputReponse(Peer.uuid("Alice"), "Alice", request.getDataName(),
                    JsonParser.parseString("{\"server\":\"lobby\",\"world\":\"world\",\"x\":5,\"y\":70,\"z\":-3,\"yaw\":90,\"pitch\":0}"),
                    SlothMessageMemberInput.RequestType.LOCATION));
            // sync lets the reply be handled before the home is read.
            peer.sync();
            assertEquals(location, clan.getHome());
            assertTrue(peer.chat("Alice").contains(ClanLang.COMMAND_SETHOME_SET.getMessage("Alice")));
            peer.command("Alice", "/clan delhome");
            assertNull(clan.getHome());
            // With no home set, delhome answers with a hint to use /clan sethome.
            peer.command("Alice", "/clan delhome");
            assertTrue(peer.chat("Alice").endsWith(ClanLang.COMMAND_DEINVITE_MIGHTWANT.getMessage("/clan sethome") + "\n"));
        }
    }

    @Test
    void onlineListsLeaveOutVanishedMembersAndAStaleClanGivesNoTag() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            // Bob is vanished, so the online set holds only Alice even after he joins.
            peer.member("Bob", clan, ClanRole.NORMAL).setVanished(true);
            peer.join("Bob");
            assertEquals(Set.of(peer.player("Alice")), clan.getClanPlayersWhereOnline(true, peer.player("Alice")));
            ClanPlayer sam = peer.member("Sam", clan, ClanRole.NORMAL);
            // Sam's clanId points to no existing clan. His tag becomes "", his name is shown
            // without a tag, and his chat tag keeps its brackets with nothing between them.
            sam.setClanId(99);
            assertEquals(List.of("", "Sam", "&7[&6&7]"), List.of(sam.getTag(), sam.getNameAndTag(), sam.getChatTag()));
        }
    }

    @Test
    void delwarpRemovesAStoredWarpAndEchoesAnUnknownName() throws Exception {
        try (Peer peer = new Peer(root)) {
            Clan clan = aliceLeadsAbc(peer);
            // The warp has no password.
            clan.setWarp("base", new ClanWarp("base", new SlothLocation("lobby", "world", 1, 2, 3, 0F, 0F), null));
            peer.command("Alice", "/clan delwarp base");
            // Deleting the same warp twice: the first call deletes it, the second reports the name
            // as invalid.
            peer.command("Alice", "/clan delwarp base");
            assertFalse(clan.isWarp("base"));
            assertEquals(ClanLang.COMMAND_DELCLANWARP_DELETED.getMessage("base") + "\n" + ClanLang.COMMAND_DELCLANWARP_INVALID.getMessage("base") + "\n",
                    peer.chat("Alice").substring(peer.chat("Alice").indexOf(ClanLang.COMMAND_DELCLANWARP_DELETED.getMessage("base"))));
        }
    }
}
