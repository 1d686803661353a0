/*
 * Checks that each message type survives a send and receive. roundTrip writes a message to a
 * MessageOutputStream, turns the JSON into text and parses it again, then has a fresh no-argument
 * instance read it. The first test compares every getter against the values given. The second
 * feeds hand-written JSON with bad or unknown entries, checks which parts the readers drop and
 * which fallback they pick, and tests the enum id decoders.
 */
package net.raldenix.sloth.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.raldenix.polar.common.messages.collection.PolarMessage;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.polar.common.util.ColoringUtil;
import net.raldenix.sloth.common.clans.bank.BankType;
import net.raldenix.sloth.common.clans.bank.TransactionType;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.common.clans.missions.MissionJob;
import net.raldenix.sloth.common.clans.struct.ChatMode;
import net.raldenix.sloth.common.command.CommandAction;
import net.raldenix.sloth.common.command.SystemCommand;
import net.raldenix.sloth.common.messages.collection.bukkit.*;
import net.raldenix.sloth.common.messages.collection.clan.*;
import net.raldenix.sloth.common.messages.collection.system.*;

import org.junit.jupiter.api.Test;

class MessageRoundTripTest {

    /**
     * One random UUID is reused throughout, so every equality check compares against the same
     * value.
     */
    private static final UUID ID = UUID.randomUUID();

    /** Sends the message, then reads it into a fresh instance the way the wire does. */
    @SuppressWarnings("unchecked")
    private static <T extends PolarMessage> T roundTrip(T message) throws Exception {
        MessageOutputStream out = new MessageOutputStream();
        message.send(out);
        // Going through text means the copy reads freshly parsed objects, not the ones the sender
        // built.
        return read((Class<T>) message.getClass(), JsonParser.parseString(out.getJson().toString()).getAsJsonObject());
    }

    private static <T extends PolarMessage> T read(Class<T> type, JsonObject json) throws Exception {
        // Every message class needs a no-argument constructor that can be called here, or
        // newInstance throws and the test fails.
        T copy = type.getDeclaredConstructor().newInstance();
        copy.receive(new MessageInputStream(json));
        return copy;
    }

    @Test
    void everyMessageComesBackEqual() throws Exception {
        var input = roundTrip(new SlothMessageMemberInput(ID, "Alice", "home", true, SlothMessageMemberInput.RequestType.LOCATION));
        // List.of compares element by element but rejects null, so a getter returning null throws
        // instead of failing the assertion.
        assertEquals(List.of(ID, "Alice", "home", true, SlothMessageMemberInput.RequestType.LOCATION),
                List.of(input.getUuid(), input.getName(), input.getDataName(), input.isRequesting(), input.getType()));

        JsonObject location = JsonParser.parseString("{\"x\":1}").getAsJsonObject();
        // JsonObject equality compares content, so the object parsed on the other side equals the
        // one sent.
        var inputResponse = roundTrip(new SlothMessageMemberInputReponse(ID, "Alice", "home", location, SlothMessageMemberInput.RequestType.BALANCE));
        assertEquals(List.of("home", location, SlothMessageMemberInput.RequestType.BALANCE),
                List.of(inputResponse.getDataName(), inputResponse.getInput(), inputResponse.getType()));

        SystemCommand command = new SystemCommand("clan", List.of("c", "clans"));
        // The trailing empty argument checks that empty strings survive. args is an array, hence
        // the separate assertArrayEquals.
        var perform = roundTrip(new SlothMessageMemberPerformCommand(ID, "Alice", 42L, command, "c", new String[]{"kick", ""}, CommandAction.TAB_COMPLETE));
        assertEquals(List.of(ID, 42L, command, "c", CommandAction.TAB_COMPLETE),
                List.of(perform.getUuid(), perform.getVerificationId(), perform.getCommand(), perform.getSendCommandLabel(), perform.getAction()));
        assertArrayEquals(new String[]{"kick", ""}, perform.getArgs());

        // A single-entry ping list; bad and duplicate entries are covered in the second test.
        assertEquals(List.of(ID), roundTrip(new SlothMessageMemberPings(List.of(ID))).getPlayers());
        var tab = roundTrip(new SlothMessageMemberTabCompleteResponse(ID, "Alice", 7L, List.of("kick", "keep")));
        assertEquals(7L, tab.getVerificationId());
        assertArrayEquals(new String[]{"kick", "keep"}, tab.getCompletions());

        var clanData = roundTrip(new SlothMessageClanData(5L, "level"));
        assertEquals(List.of(5L, "level"), List.of(clanData.getClanId(), clanData.getIdentifier()));
        JsonObject data = JsonParser.parseString("{\"tag\":\"ABC\"}").getAsJsonObject();
        var clanDataResponse = roundTrip(new SlothMessageClanDataResponse(5L, data));
        assertEquals(List.of(5L, data), List.of(clanDataResponse.getClanId(), clanDataResponse.getData()));
        // A negative id checks that the sign survives the round trip.
        assertEquals(-2L, roundTrip(new SlothMessageClanDisband(-2L)).getClanId());
        var playerData = roundTrip(new SlothMessageClanPlayerData(ID, "Alice", "clan"));
        assertEquals(List.of(ID, "Alice", "clan"), List.of(playerData.getUuid(), playerData.getName(), playerData.getIdentifier()));
        assertEquals(data, roundTrip(new SlothMessageClanPlayerDataResponse(ID, "Alice", data)).getData());
        var chat = roundTrip(new SlothMessageMemberChat(ID, "Alice", "hi", ChatMode.PUBLIC));
        assertEquals(List.of("hi", ChatMode.PUBLIC), List.of(chat.getMessage(), chat.getChatMode()));
        // Long.MAX_VALUE checks that the largest long comes back exact through its text form.
        var vault = roundTrip(new SlothMessageMemberOpenVault(ID, "Alice", Long.MAX_VALUE, "main"));
        assertEquals(List.of(Long.MAX_VALUE, "main"), List.of(vault.getClanId(), vault.getVaultName()));

        SlothMessagePlayerMissionData missions = new SlothMessagePlayerMissionData();
        missions.add(ID, Map.of(MissionJob.KILL_MOBS, 3, MissionJob.CATCH_FISH, 1));
        // The data is compared as maps, so key order in the written JSON does not matter.
        assertEquals(missions.getData(), roundTrip(missions).getData());

        // 12.75 is 51/4, exact in binary, so plain equality on the double holds.
        var transaction = roundTrip(new SlothMessageTransaction(ID, "Alice", 9L, 12.75, BankType.EXP, TransactionType.WITHDRAW));
        assertEquals(List.of(9L, 12.75, BankType.EXP, TransactionType.WITHDRAW),
                List.of(transaction.getVerificationId(), transaction.getAmount(), transaction.getBankType(), transaction.getTransactionType()));
        var transactionResponse = roundTrip(new SlothMessageTransactionReponse(ID, "Alice", 9L, 3.5, BankType.MONEY, TransactionType.DEPOSIT, true));
        // The success flag exists only on the response, so it is checked here.
        assertEquals(List.of(9L, 3.5, BankType.MONEY, TransactionType.DEPOSIT, true),
                List.of(transactionResponse.getVerificationId(), transactionResponse.getAmount(), transactionResponse.getBankType(),
                        transactionResponse.getTransactionType(), transactionResponse.isSuccess()));

        var disconnect = roundTrip(new SlothMessageMemberDisconnect(ID, "Alice"));
        assertEquals(List.of(ID, "Alice"), List.of(disconnect.getUuid(), disconnect.getName()));
        assertEquals(data, roundTrip(new SlothMessageMemberJoin(ID, "Alice", data)).getData());
        assertEquals("lobby", roundTrip(new SlothMessageRequestData("lobby")).getIdentifier());
        // Record equality covers every component, including the two sets and the color, so each
        // must be read back.
        ClanLevel level = new ClanLevel(2, 100, 50, 5, 10, 8, 2, 3, 4, ColoringUtil.GREEN, Set.of("SPEED"), Set.of());
        var response = roundTrip(new SlothMessageRequestDataResponse("lobby", List.of(command), Map.of(ClanLang.ERROR, "oops"), List.of(level)));
        assertEquals(List.of("lobby", List.of(command), Map.of(ClanLang.ERROR, "oops"), List.of(level)),
                List.of(response.getIdentifier(), response.getCommands(), response.getLanguage(), response.getLevels()));
        // Startup and shutdown carry no checked fields; these lines only require that sending and
        // reading do not throw.
        roundTrip(new SlothMessageSystemStartup());
        roundTrip(new SlothMessageSystemShutdown());
    }

    @Test
    void decodersFallBackOnUnknownOrBadInput() throws Exception {
        JsonObject input = JsonParser.parseString("{\"uuid\":\"" + ID + "\",\"name\":\"A\",\"dataName\":\"d\",\"requesting\":false,\"type\":5}").getAsJsonObject();
        // Type id 5 lies beyond the request types, and the reader falls back to CHAT.
        assertEquals(SlothMessageMemberInput.RequestType.CHAT, read(SlothMessageMemberInput.class, input).getType());
        assertEquals(CommandAction.EXECUTE, CommandAction.fromId(-1));
        // BankType has two constants, so id 2 is one past the end and gives MONEY.
        assertEquals(BankType.MONEY, BankType.fromId(2));
        assertEquals(TransactionType.DEPOSIT, TransactionType.fromId(7));
        assertEquals(ChatMode.PUBLIC, ChatMode.getFromId(99));

        JsonObject pings = JsonParser.parseString("{\"players\":[\"" + ID + "\",\"nope\",\"" + ID + "\"]}").getAsJsonObject();
        // The unparsable "nope" is skipped, while the duplicate ID is kept in order, giving two
        // entries.
        assertEquals(List.of(ID, ID), read(SlothMessageMemberPings.class, pings).getPlayers());

        // a bad UUID key, an unknown job and a player left with no valid job are all skipped
        JsonObject missions = JsonParser.parseString("{\"data\":{\"bad\":{\"KILL_MOBS\":1},\"" + ID + "\":{\"KILL_MOBS\":2,\"FLY\":3,\"CATCH_FISH\":\"x\"},"
                + "\"" + UUID.randomUUID() + "\":{\"FLY\":1}}}").getAsJsonObject();
        // The CATCH_FISH value "x" is not a number and is dropped as well, leaving KILL_MOBS at 2
        // for the one valid player.
        assertEquals(Map.of(ID, Map.of(MissionJob.KILL_MOBS, 2)), read(SlothMessagePlayerMissionData.class, missions).getData());
        // A "data" array instead of an object yields an empty map rather than an exception.
        assertTrue(read(SlothMessagePlayerMissionData.class, JsonParser.parseString("{\"data\":[]}").getAsJsonObject()).getData().isEmpty());

        // unknown texts and non-object commands are dropped; without "levels" the list stays empty
        JsonObject response = JsonParser.parseString("{\"identifier\":\"l\",\"commands\":[1,{\"name\":\"clan\",\"aliases\":[]}],"
                + "\"language\":[{\"type\":\"NOPE\",\"value\":\"x\"},{\"type\":\"ERROR\",\"value\":\"e\"}]}").getAsJsonObject();
        SlothMessageRequestDataResponse read = read(SlothMessageRequestDataResponse.class, response);
        // The number 1 is dropped, and the empty "aliases" array reads as an empty list equal to
        // List.of().
        assertEquals(List.of(new SystemCommand("clan", List.of())), read.getCommands());
        assertEquals(Map.of(ClanLang.ERROR, "e"), read.getLanguage());
        assertTrue(read.getLevels().isEmpty());
    }
}
