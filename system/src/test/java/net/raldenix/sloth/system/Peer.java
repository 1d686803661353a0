/*
 * Runs a real SlothSystem that connects to a ServerSocket on loopback. The accepted socket is
 * wrapped in a PolarClient, and every message the system sends is recorded in a list. Helper
 * methods send player joins, quits, commands, tab requests and menu clicks. They then wait by
 * polling that list: sync() round-trips a data request with a unique identifier, and await() scans
 * for a matching message. The constructor returns only after the system announces startup, and
 * close() waits for the shutdown announcement before closing the sockets.
 */
package net.raldenix.sloth.system;

import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.raldenix.polar.client.PolarClient;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.messages.collection.PolarMessage;
import net.raldenix.polar.common.messages.collection.player.PolarMessageMenuClick;
import net.raldenix.polar.common.messages.collection.player.PolarMessagePlayerAction;
import net.raldenix.polar.common.messages.collection.player.PolarMessagePlayerAction.Action;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.common.clans.perms.ClanRole;
import net.raldenix.sloth.common.command.CommandAction;
import net.raldenix.sloth.common.command.SystemCommand;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberPerformCommand;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberTabCompleteResponse;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageClanPlayerDataResponse;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageMemberDisconnect;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageMemberJoin;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageRequestData;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageRequestDataResponse;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageSystemShutdown;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageSystemStartup;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * A real system started on a root folder, and the server end of its Polar connection on loopback:
 * plays players on one server and keeps everything the system sends.
 */
public class Peer implements AutoCloseable {

    /**
     * Passed with every command and tab-complete message, naming the "clan" command and its
     * aliases "clans" and "c".
     */
    private static final SystemCommand CLAN = new SystemCommand("clan", List.of("clans", "c"));

    public final SlothSystem system;
    private final ServerSocket serverSocket;
    private final PolarClient client;
    /**
     * The client's listener adds to this list while test code iterates it. Copy-on-write iteration
     * works on a snapshot, so it never throws ConcurrentModificationException.
     */
    private final List<PolarMessage> received = new CopyOnWriteArrayList<>();
    /**
     * One counter serves both sync identifiers and tab verification ids, so no two requests from
     * one Peer share a number.
     */
    private int syncs;

    public Peer(Path root) throws Exception {
        // Clears the static level cache so that levels loaded by an earlier Peer in the same JVM
        // do not carry over.
        ClanLevel.CACHE.clear();
        // Port 0 picks a free port, and binding to loopback keeps the socket local. The argument
        // 50 is the connection backlog.
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        system = new SlothSystem(root);
        system.start("localhost", serverSocket.getLocalPort());
        // accept blocks until the system connects, so start has to be called before it.
        client = new PolarClient(serverSocket.accept());
        // Every message of any type is recorded before the client starts, so none are missed.
        client.addIncomingListener(PolarMessage.class, new IncomingListener<>(0) {
            @Override
            protected IncomingListenerResult onReceive(PolarMessage message) {
                received.add(message);
                return IncomingListenerResult.RETURN;
            }
        });
        client.start();
        // The constructor does not return until the system has announced its startup.
        await(SlothMessageSystemStartup.class, message -> true);
    }

    /**
     * A system whose config.yml is the bundled one with one text replaced, such as a setting.
     */
    public static Peer withConfig(Path root, String from, String to) throws Exception {
        try (InputStream stream = Peer.class.getResourceAsStream("/config.yml")) {
            String config = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            // The config is written before the Peer is created, so the system starts with it.
            // Every occurrence of `from` is replaced.
            Files.writeString(Files.createDirectories(root.resolve("clans/config")).resolve("config.yml"), config.replace(from, to));
        }
        return new Peer(root);
    }

    public static UUID uuid(String name) {
        // This name-based UUID is deterministic, so the same name gives the same uuid in every
        // call and every Peer.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void send(PolarMessage message) {
        client.sendMessage(message);
    }

    /**
     * The first message so far, or to come within five seconds, of the type that passes the test.
     */
    public <T> T await(Class<T> type, Predicate<T> test) {
        // Polls every 10 ms until a deadline 5000 ms away. Each pass scans the whole list, so a
        // message received before the call also matches, and repeated calls can return the same
        // message.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (PolarMessage message : received) {
                if (type.isInstance(message) && test.test(type.cast(message))) return type.cast(message);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns the interrupt into an unchecked exception, so callers do not have to
                // declare it.
                throw new IllegalStateException(e);
            }
        }
        // fail throws an assertion error. The return statement exists only to satisfy the
        // compiler.
        return fail("no " + type.getSimpleName() + " came; received: " + received.size() + " messages");
    }

    /**
     * Returns once the system has handled everything sent before.
     */
    public void sync() {
        // The identifier is new for every call, so a response to an earlier sync can never satisfy
        // this wait.
        String identifier = "sync-" + (++syncs);
        send(new SlothMessageRequestData(identifier));
        await(SlothMessageRequestDataResponse.class, response -> response.getIdentifier().equals(identifier));
    }

    public void clear() {
        // Later awaits, actions and chat then see only messages that arrive after this point.
        received.clear();
    }

    public List<PolarMessage> received() {
        return received;
    }

    public JsonObject join(String name, String... permissions) {
        // For example, join("A", "x", "y") sends {"server":"lobby","permissions":["x", "y"]}. With
        // no permissions the array is []. Nodes are quoted but not escaped.
        JsonObject data = JsonParser.parseString("{\"server\":\"lobby\",\"permissions\":" + Arrays.toString(
                Arrays.stream(permissions).map(node -> "\"" + node + "\"").toArray()) + "}").getAsJsonObject();
        send(new SlothMessageMemberJoin(uuid(name), name, data));
        // Returns the stored player data that the system reports for this name after the join.
        return await(SlothMessageClanPlayerDataResponse.class, response -> response.getName().equals(name)).getData();
    }

    public void quit(String name) {
        // Sends the disconnect without waiting for it to be handled.
        send(new SlothMessageMemberDisconnect(uuid(name), name));
    }

    /**
     * Types a command line ("/clan create ABC") as the player and waits until it was handled.
     */
    public void command(String name, String line) {
        // Drops the slash and splits with limit -1, which keeps trailing empty strings. For
        // example, "/clan create " gives ["clan", "create", ""], so tab completion sees an empty
        // last argument.
        String[] split = line.substring(1).split(" ", -1);
        // Execution uses the fixed verification id 1. Completion is detected through sync, not
        // through this id.
        send(new SlothMessageMemberPerformCommand(uuid(name), name, 1L, CLAN, split[0], Arrays.copyOfRange(split, 1, split.length), CommandAction.EXECUTE));
        sync();
    }

    public List<String> tab(String name, String line) {
        String[] split = line.substring(1).split(" ", -1);
        // The response is matched by this id, so a tab reply belonging to an earlier request
        // cannot be returned.
        long verification = ++syncs;
        send(new SlothMessageMemberPerformCommand(uuid(name), name, verification, CLAN, split[0], Arrays.copyOfRange(split, 1, split.length), CommandAction.TAB_COMPLETE));
        return List.of(await(SlothMessageMemberTabCompleteResponse.class, response -> response.getVerificationId() == verification).getCompletions());
    }

    public void click(String name, int slot, ClickType clickType) {
        send(new PolarMessageMenuClick(uuid(name), slot, clickType));
        // Waits until the system has processed the click and any menu or chat it caused.
        sync();
    }

    /**
     * What the player got of one action, oldest first.
     */
    public List<JsonObject> actions(String name, Action action) {
        List<JsonObject> actions = new ArrayList<>();
        for (PolarMessage message : received) {
            // Only actions for this player's uuid and of the requested type are kept, in arrival
            // order.
            if (message instanceof PolarMessagePlayerAction playerAction && playerAction.getPlayer().equals(uuid(name)) && playerAction.getAction() == action) {
                actions.add(playerAction.getData());
            }
        }
        return actions;
    }

    /**
     * Every chat line the player got so far; a component as its text, then " -> " and each click.
     */
    public String chat(String name) {
        StringBuilder chat = new StringBuilder();
        for (JsonObject data : actions(name, Action.CHAT)) {
            // Plain text lines are stored under "text". Other lines carry a serialised component
            // under "component".
            if (data.has("text")) {
                chat.append(data.get("text").getAsString()).append('\n');
            } else {
                flatten(GsonComponentSerializer.gson().deserializeFromTree(data.get("component")), chat);
                chat.append('\n');
            }
        }
        return chat.toString();
    }

    private static void flatten(Component component, StringBuilder chat) {
        // Walks depth first, appending each text node's content and then any click value. For
        // example, "Join" clicking "/clan join X" gives "Join -> /clan join X ".
        if (component instanceof TextComponent text) chat.append(text.content());
        if (component.clickEvent() != null) chat.append(" -> ").append(component.clickEvent().value()).append(' ');
        component.children().forEach(child -> flatten(child, chat));
    }

    /**
     * The menu the player got last.
     */
    public JsonObject menu(String name) {
        List<JsonObject> menus = actions(name, Action.MENU_OPEN);
        // When the player has received several menus, the most recent one is returned.
        return menus.isEmpty() ? fail("no menu for " + name) : menus.get(menus.size() - 1);
    }

    public ClanPlayer player(String name) {
        // Throws NoSuchElementException if no player is stored for this uuid.
        return system.getClanSystem().getPlayerDao().get(uuid(name)).orElseThrow();
    }

    public Clan clan(String tag) {
        // Throws NoSuchElementException if no clan has this tag.
        return system.getClanSystem().getClanDao().getByTag(tag).orElseThrow();
    }

    /**
     * An offline player of the clan, as stored data would hold it.
     */
    public ClanPlayer member(String name, Clan clan, ClanRole role) {
        // The member is given null join data, so it has no server and no permissions.
        ClanPlayer player = system.getClanSystem().getPlayerDao().generateClanPlayer(new SlothMember(system, uuid(name), name, null));
        player.setRole(role);
        player.setClan(clan);
        return player;
    }

    @Override
    public void close() throws Exception {
        // Shutdown comes first, and the wait for its announcement comes before the sockets close,
        // so that message is not cut off.
        system.shutdown();
        await(SlothMessageSystemShutdown.class, message -> true);
        client.close();
        serverSocket.close();
    }
}
