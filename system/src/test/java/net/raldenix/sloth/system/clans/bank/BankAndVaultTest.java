/*
 * Tests clan bank transfers and vault opening against a real SlothSystem that talks over a
 * loopback socket to a StandInServer, whose printed output is captured in memory. Before each test
 * a fresh server listens on a free port, the system connects to it, Alice joins and creates clan
 * ABC by command, and the clan and player are then looked up from the DAOs. The server answers
 * asynchronously, so the tests check state directly and also poll the captured output for the
 * expected lines.
 */
package net.raldenix.sloth.system.clans.bank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.raldenix.sloth.common.clans.bank.BankType;
import net.raldenix.sloth.common.clans.bank.TransactionType;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageTransaction;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageTransactionReponse;
import net.raldenix.sloth.system.Peer;
import net.raldenix.sloth.system.SlothSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.members.ClanPlayerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * A real system connected to the stand-in server, whose player purses answer the transfers.
 */
class BankAndVaultTest {

    @TempDir
    Path root;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private ServerSocket socket;
    private StandInServer server;
    private SlothSystem system;
    private Clan clan;
    private ClanPlayer alice;

    @BeforeEach
    void start() throws Exception {
        // CACHE is static, so it is cleared here so that each test starts without levels left over
        // from an earlier one.
        ClanLevel.CACHE.clear();
        // Port 0 lets the OS pick a free port, and binding to loopback keeps the socket local.
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        server = new StandInServer(new PrintStream(output, true, StandardCharsets.UTF_8));
        server.listen(socket);
        system = new SlothSystem(root);
        system.start("localhost", socket.getLocalPort());
        // Commands are sent only once the server has printed the /clan command, so the join and
        // create are not sent before the system is ready.
        awaitOutput("command /clan");
        server.handle("join Alice *");
        server.handle("Alice /clan create ABC");
        // The lookup waits for this confirmation because getByTag followed by orElseThrow fails if
        // the clan does not exist yet.
        awaitOutput("[to Alice] &eYou should now");
        clan = system.getClanSystem().getClanDao().getByTag("ABC").orElseThrow();
        alice = system.getClanSystem().getPlayerDao().getPlayer("Alice");
    }

    @AfterEach
    void stop() throws Exception {
        system.shutdown();
        socket.close();
    }

    /**
     * Polls up to 500 times at 10 ms each, about five seconds in all. The output builds up across
     * the whole test, so text printed earlier still matches.
     */
    private void awaitOutput(String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (output.toString(StandardCharsets.UTF_8).contains(text)) return;
            Thread.sleep(10);
        }
        fail("the stand-in never printed " + text + ":\n" + output.toString(StandardCharsets.UTF_8));
    }

    private List<Double> loggedAmounts() {
        return ClanTransactionManager.getTransactionLogs(clan.getId()).stream().map(BankLogEntry::amount).toList();
    }

    @Test
    void aDepositIsCreditedInWholeUnitsOnTheServersYesAndRefusedOnItsNo() throws Exception {
        // Gives Alice 100 money and 0 exp, which the later line "Alice has $87.25 and 0.0 exp."
        // confirms.
        server.handle("balance Alice 100 0");
        // The current log size is recorded so the slice on the last line holds only this test's
        // transfers.
        int logged = loggedAmounts().size();
        assertTrue(clan.doTransaction(alice, 12.75, BankType.MONEY, TransactionType.DEPOSIT));
        // 12.75 is taken from the purse, leaving 87.25, but only the whole 12 reaches the bank.
        assertEquals(12, clan.getBankMoney());
        awaitOutput("Alice has $87.25 and 0.0 exp.");
        awaitOutput("[to Alice] &eAlice&e deposited $12.75&e into the clan bank.");
        // 100 is more than the 87.25 left in the purse, so the server refuses it and the bank
        // stays at 12.
        assertFalse(clan.doTransaction(alice, 100, BankType.MONEY, TransactionType.DEPOSIT), "the purse holds 87.25");
        assertEquals(12, clan.getBankMoney());
        assertEquals(List.of(12.75), loggedAmounts().subList(logged, loggedAmounts().size()), "a refused transfer is not logged");
    }

    @Test
    void aDepositAnsweredAfterTheTwoSecondsIsNotCredited() throws Exception {
        // The peer runs in its own directory, and doTransaction returns false before any answer
        // has arrived.
        try (Peer peer = new Peer(root.resolve("late"))) {
            peer.join("Bob", "*");
            peer.command("Bob", "/clan create XYZ");
            Clan xyz = peer.clan("XYZ");
            assertFalse(xyz.doTransaction(peer.player("Bob"), 5, BankType.MONEY, TransactionType.DEPOSIT));
            SlothMessageTransaction request = peer.await(SlothMessageTransaction.class, message -> true);
            // A late approval that carries the request's own verification id must still not credit
            // the bank.
            peer.send(new SlothMessageTransactionReponse(Peer.uuid("Bob"), "Bob", request.getVerificationId(), 5, BankType.MONEY, TransactionType.DEPOSIT, true));
            peer.sync();
            assertEquals(0, xyz.getBankMoney());
        }
    }

    @Test
    void anExpWithdrawalIsCheckedAndDebitedAndZeroOrOfflineRefused() throws Exception {
        clan.setBankExp(20);
        // From 20 exp, 10.9 withdraws the whole 10, leaving 10 in the bank and giving Alice 10.0
        // exp.
        assertTrue(clan.doTransaction(alice, 10.9, BankType.EXP, TransactionType.WITHDRAW));
        assertEquals(10, clan.getBankExp());
        awaitOutput("Alice has $0.0 and 10.0 exp.");
        assertFalse(clan.doTransaction(alice, 11, BankType.EXP, TransactionType.WITHDRAW));
        assertEquals(10, clan.getBankExp());
        awaitOutput("[to Alice] &cThe clan bank does not hold enough exp.");
        // The withdrawal is logged as a negative amount of the whole units moved.
        assertEquals(-10.0, loggedAmounts().get(loggedAmounts().size() - 1));

        assertFalse(clan.doTransaction(alice, 0, BankType.MONEY, TransactionType.DEPOSIT));
        // Carol is built directly and never joined the server, so she counts as offline.
        ClanPlayer carol = new ClanPlayerImpl(system.getClanSystem(), UUID.randomUUID(), "Carol");
        carol.setRole(ClanRole.NORMAL);
        carol.setClan(clan);
        assertFalse(clan.doTransaction(carol, 5, BankType.MONEY, TransactionType.WITHDRAW), "Carol is offline");
        assertEquals(10, clan.getBankExp());
    }

    @Test
    void openVaultReachesThePlayersServer() throws Exception {
        alice.openVault("main");
        // The vault request is routed to Alice's server, which prints the vault name and clan id.
        awaitOutput("[to Alice] opens the vault 'main' of clan " + clan.getId());
    }
}
