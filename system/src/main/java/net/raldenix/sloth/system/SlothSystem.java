/*
 * Runs the standalone Sloth process: main builds the system, start loads the clan part and
 * registers handlers for incoming Polar messages, and shutdown saves and disconnects. Incoming
 * messages go from the Polar client into small handlers that update the shared member map and turn
 * joins and disconnects into local events. Local events reach listener methods through the
 * eventHandlers map, which registerListener fills and callEvent reads. start must run before
 * shutdown, performCommand or onPerformCommand, since these use the clan system, clan command and
 * client that start sets up.
 */
package net.raldenix.sloth.system;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;

import lombok.Getter;
import net.raldenix.polar.client.PolarClient;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.collection.player.PolarMessageMenuClick;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.common.command.CommandAction;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberPerformCommand;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberTabCompleteResponse;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessagePlayerMissionData;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageMemberDisconnect;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageMemberJoin;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageRequestData;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageRequestDataResponse;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageSystemShutdown;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageSystemStartup;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.level.ClanLevelHandler;
import net.raldenix.sloth.system.clans.listeners.ClanListenerPlayer;
import net.raldenix.sloth.system.events.EventHandler;
import net.raldenix.sloth.system.events.Listener;
import net.raldenix.sloth.system.events.type.member.MemberDisconnectEvent;
import net.raldenix.sloth.system.events.type.member.MemberJoinEvent;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.MemberHandler;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * The Sloth system: loads the clans, connects to the Polar network and answers the servers. Its
 * root folder holds clans/config and clans/data.
 */
@Getter
public class SlothSystem {

    /**
     * The last constructed system; each constructor call replaces it.
     */
    @Getter
    private static SlothSystem instance;

    private final Path root;
    private final Logger polarLogger = Logger.getLogger("Sloth");
    private final MemberHandler memberHandler = new MemberHandler();
    /**
     * Maps an event's exact class to its handlers; the lists are copy-on-write, so a listener can
     * be registered while events are being dispatched.
     */
    private final Map<Class<?>, List<Consumer<Object>>> eventHandlers = new ConcurrentHashMap<>();
    private ClanSystem clanSystem;
    private ClanCommand clanCommand;
    private PolarClient client;

    public SlothSystem(Path root) {
        this.root = root;
        instance = this;
    }

    /**
     * Arguments: the root folder, the working folder by default. The Polar host and port come from
     * the settings polar.host (localhost) and polar.port (25580).
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        // With no argument the root is the working folder.
        SlothSystem system = new SlothSystem(Path.of(args.length > 0 ? args[0] : "."));
        system.start(System.getProperty("polar.host", "localhost"), Integer.getInteger("polar.port", 25580));
        // The hook runs shutdown when the JVM exits, for example on Ctrl-C, so clans are saved
        // before the process ends.
        Runtime.getRuntime().addShutdownHook(new Thread(system::shutdown));
        system.getPolarLogger().info("Sloth system started; Ctrl-C stops it.");
        // Joining the current thread never returns, so main blocks here until the JVM is stopped.
        Thread.currentThread().join();
    }

    /**
     * The Polar client.
     */
    public PolarClient get() {
        return client;
    }

    /**
     * Order matters: the clan system must exist before the clan command, which reads its config,
     * and before the player listener. The client must be connected before any on() call, since
     * on() adds listeners to it.
     */
    public void start(String host, int port) throws IOException {
        new ClanLevelHandler(this);
        clanSystem = new ClanSystem(this);
        clanCommand = new ClanCommand(clanSystem);
        registerListener(new ClanListenerPlayer(this, clanSystem));

        client = PolarClient.connect(host, port);
        // The member is stored before the join event fires, so listeners can already look it up.
        on(SlothMessageMemberJoin.class, message -> {
            SlothMember member = new SlothMember(this, message.getUuid(), message.getName(), message.getData());
            memberHandler.getMemberMap().put(member.getUniqueId(), member);
            callEvent(new MemberJoinEvent(member));
        });
        // An unknown UUID is ignored; the event fires before removal, so listeners still find the
        // member in the member map.
        on(SlothMessageMemberDisconnect.class, message -> {
            SlothMember member = memberHandler.getMember(message.getUuid());
            if (member == null) return;
            callEvent(new MemberDisconnectEvent(member));
            memberHandler.getMemberMap().remove(member.getUniqueId());
        });
        on(SlothMessageMemberPerformCommand.class, this::onPerformCommand);
        // Answers a server's data request by echoing its identifier, with the single system
        // command, every ClanLang text keyed by its constant, and the level cache.
        on(SlothMessageRequestData.class, message -> {
            Map<ClanLang, String> language = new EnumMap<>(ClanLang.class);
            for (ClanLang lang : ClanLang.values()) language.put(lang, lang.toString());
            client.sendMessage(new SlothMessageRequestDataResponse(message.getIdentifier(), List.of(clanCommand.toSystemCommand()), language, ClanLevel.CACHE));
        });
        // Menu clicks from players not in the member map are dropped.
        on(PolarMessageMenuClick.class, message -> {
            SlothMember member = memberHandler.getMember(message.getPlayer());
            if (member != null) member.click(message.getSlot(), message.getClickType());
        });
        on(SlothMessagePlayerMissionData.class, clanSystem::addMissionData);
        client.start();
        client.sendMessage(new SlothMessageSystemStartup());
    }

    /**
     * Saves everything, tells the servers and disconnects.
     */
    public void shutdown() {
        // A failed save is printed and does not stop the shutdown message or the disconnect; an
        // error on close is discarded.
        try {
            clanSystem.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
        client.sendMessage(new SlothMessageSystemShutdown());
        try {
            client.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Runs a command line ("clan list") if it names a system command; false when it names none.
     */
    public boolean performCommand(CommandSender sender, String line) {
        // Example: "/clan list" splits into ["/clan", "list"], the slash is stripped to give the
        // label "clan", and the subcommand gets ["list"]. A doubled space gives an empty argument:
        // "clan  list" becomes ["clan", "", "list"].
        String[] split = line.trim().split(" ", -1);
        String label = split[0].startsWith("/") ? split[0].substring(1) : split[0];
        // Only the clan command's name or aliases match, case-insensitively; for anything else the
        // method returns false and the caller handles the line.
        if (!clanCommand.isLabel(label)) return false;
        clanCommand.execute(sender, label, Arrays.copyOfRange(split, 1, split.length));
        return true;
    }

    /**
     * Handles a command or tab completion that a server forwards for an online member; unknown
     * members and labels that are not the clan command are ignored. Tab completion replies to the
     * member's server and carries back the message's verification id; any other action runs the
     * command under the label the player typed.
     */
    private void onPerformCommand(SlothMessageMemberPerformCommand message) {
        SlothMember member = memberHandler.getMember(message.getUuid());
        if (member == null || !clanCommand.isLabel(message.getCommand().name())) return;
        if (message.getAction() == CommandAction.TAB_COMPLETE) {
            member.sendMessageServer(new SlothMessageMemberTabCompleteResponse(member.getUniqueId(), member.getName(),
                    message.getVerificationId(), clanCommand.tabComplete(member, message.getArgs())));
        } else {
            clanCommand.execute(member, message.getSendCommandLabel(), message.getArgs());
        }
    }

    /**
     * Sends every incoming message of the given type to the handler; it uses the client, so it can
     * only be called after connect.
     */
    private <T> void on(Class<T> type, Consumer<T> handler) {
        client.addIncomingListener(type, new IncomingListener<T>(0) {
            @Override
            protected IncomingListenerResult onReceive(T message) {
                handler.accept(message);
                return IncomingListenerResult.RETURN;
            }
        });
    }

    /**
     * Every public @EventHandler method of the listener gets the events of its parameter's type.
     */
    public void registerListener(Listener listener) {
        // getMethods lists public methods, inherited ones included; methods without the annotation
        // or with a parameter count other than one are skipped.
        for (Method method : listener.getClass().getMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1) continue;
            // Handlers are keyed by the parameter's declared type.
            eventHandlers.computeIfAbsent(method.getParameterTypes()[0], type -> new CopyOnWriteArrayList<>()).add(event -> {
                try {
                    // An exception inside a handler is printed and does not stop the other
                    // handlers.
                    method.invoke(listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public void callEvent(Object event) {
        // Lookup is by the event's exact runtime class: a handler for a supertype does not receive
        // subclass events, and an event with no handlers is dropped.
        eventHandlers.getOrDefault(event.getClass(), List.of()).forEach(handler -> handler.accept(event));
    }
}
