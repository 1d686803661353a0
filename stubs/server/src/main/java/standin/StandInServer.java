/*
 * Stand-in for a Minecraft server on the Polar network. The real servers (and the plugin on them)
 * are hosts this code runs against and are not rebuilt here: this console program plays one server
 * called "lobby" with the players typed into it, and prints what the system sends them.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.raldenix.polar.client.PolarClient;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.messages.collection.PolarMessage;
import net.raldenix.polar.common.messages.collection.player.PolarMessageMenuClick;
import net.raldenix.polar.common.messages.collection.player.PolarMessagePlayerAction;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.clans.bank.BankType;
import net.raldenix.sloth.common.clans.bank.TransactionType;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.common.clans.missions.MissionJob;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.command.CommandAction;
import net.raldenix.sloth.common.command.SystemCommand;
import net.raldenix.sloth.common.messages.collection.SlothMemberMessage;
import net.raldenix.sloth.common.messages.collection.SlothVerificationMessage;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberInput;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberInputReponse;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberPerformCommand;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberTabCompleteResponse;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageMemberOpenVault;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessagePlayerMissionData;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageTransaction;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageTransactionReponse;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageMemberDisconnect;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageMemberJoin;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageRequestData;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageRequestDataResponse;
import net.raldenix.sloth.common.messages.collection.system.SlothMessageSystemStartup;

public class StandInServer {

    private static final String SERVER = "lobby";
    private static final Gson GSON = new Gson();
    private static final String HELP = String.join("\n",
            "join <name> [node,...]    a player joins ('*' grants every node)",
            "quit <name>               the player leaves",
            "<name> /<command line>    the player types a command",
            "tab <name> /<partial>     the player presses tab",
            "click <name> <slot> [left|right]   the player clicks a slot of their open menu",
            "missions <name> <JOB> <amount>     report mission progress (" + Arrays.toString(MissionJob.values()) + ")",
            "balance <name> <money> <exp>       set the player's purse");

    private final PrintStream out;
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Map<String, SystemCommand> commands = new ConcurrentHashMap<>();
    private volatile PolarClient system;

    public StandInServer(PrintStream out) {
        this.out = out;
    }

    /**
     * Argument: the port to listen on, 25580 by default (the system's polar.port setting).
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(System.out);
        server.listen(new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 25580, 50, InetAddress.getLoopbackAddress()));
        server.print("Stand-in server '" + SERVER + "' is waiting for the system. Commands:\n" + HELP);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                server.print("Could not run that: " + e + "\n" + HELP);
            }
        }
    }

    public void listen(ServerSocket serverSocket) {
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    PolarClient client = new PolarClient(socket);
                    client.addIncomingListener(PolarMessage.class, new IncomingListener<>(0) {
                        @Override
                        protected IncomingListenerResult onReceive(PolarMessage message) {
                            onMessage(message);
                            return IncomingListenerResult.RETURN;
                        }
                    });
                    system = client;
                    client.start();
                    print("The system connected.");
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void handle(String line) {
        String[] words = line.strip().split(" ");
        Player player = words.length > 1 ? players.get(words[1].toLowerCase(Locale.ROOT)) : null;
        switch (words[0]) {
            case "join" -> {
                player = new Player(words[1], words.length > 2 ? List.of(words[2].split(",")) : List.of());
                players.put(words[1].toLowerCase(Locale.ROOT), player);
                join(player);
            }
            case "quit" -> {
                players.remove(words[1].toLowerCase(Locale.ROOT));
                system.sendMessage(new SlothMessageMemberDisconnect(player.uuid, player.name));
            }
            case "tab" -> perform(player, line.stripLeading().split(" ", 3)[2], CommandAction.TAB_COMPLETE);
            case "click" -> system.sendMessage(new PolarMessageMenuClick(player.uuid, Integer.parseInt(words[2]),
                    words.length > 3 && words[3].equalsIgnoreCase("right") ? ClickType.RIGHT : ClickType.LEFT));
            case "missions" -> {
                SlothMessagePlayerMissionData data = new SlothMessagePlayerMissionData();
                data.add(player.uuid, Map.of(MissionJob.valueOf(words[2].toUpperCase(Locale.ROOT)), Integer.parseInt(words[3])));
                system.sendMessage(data);
            }
            case "balance" -> {
                player.money = Double.parseDouble(words[2]);
                player.exp = Double.parseDouble(words[3]);
                printBalance(player);
            }
            case "", "help" -> print(HELP);
            default -> {
                player = players.get(words[0].toLowerCase(Locale.ROOT));
                if (player == null || words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown line, or that player is not online");
                perform(player, line.strip().split(" ", 2)[1], CommandAction.EXECUTE);
            }
        }
    }

    private void join(Player player) {
        JsonObject data = new JsonObject();
        data.addProperty("server", SERVER);
        data.add("permissions", GSON.toJsonTree(player.permissions));
        system.sendMessage(new SlothMessageMemberJoin(player.uuid, player.name, data));
    }

    /**
     * A system command goes to the system; this server knows no other.
     */
    private void perform(Player player, String commandLine, CommandAction action) {
        String[] split = commandLine.substring(1).split(" ", -1);
        SystemCommand command = commands.get(split[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            print("[to " + player.name + "] Unknown command. Type \"/help\" for help.");
            return;
        }
        system.sendMessage(new SlothMessageMemberPerformCommand(player.uuid, player.name, SlothVerificationMessage.generateVerificationId(),
                command, split[0], Arrays.copyOfRange(split, 1, split.length), action));
    }

    private void onMessage(PolarMessage message) {
        Player player = message instanceof SlothMemberMessage member ? byUuid(member.getUuid())
                : message instanceof PolarMessagePlayerAction action ? byUuid(action.getPlayer()) : null;
        String to = "[to " + (message instanceof SlothMemberMessage member ? member.getName() : player == null ? "?" : player.name) + "] ";
        if (message instanceof PolarMessagePlayerAction action) {
            printAction(player, to, action.getAction(), action.getData());
        } else if (message instanceof SlothMessageSystemStartup) {
            print("The system started; asking for its data.");
            system.sendMessage(new SlothMessageRequestData(SERVER));
            players.values().forEach(this::join);
        } else if (message instanceof SlothMessageRequestDataResponse response) {
            commands.clear();
            StringBuilder text = new StringBuilder("The system's data:");
            for (SystemCommand command : response.getCommands()) {
                commands.put(command.name().toLowerCase(Locale.ROOT), command);
                command.aliases().forEach(alias -> commands.put(alias.toLowerCase(Locale.ROOT), command));
                text.append("\n  command /").append(command.name()).append(", aliases ").append(command.aliases());
            }
            text.append("\n  ").append(response.getLanguage().size()).append(" texts:");
            new TreeMap<>(response.getLanguage()).forEach((lang, value) -> text.append("\n    ").append(lang.name()).append(": ").append(value));
            text.append("\n  ").append(response.getLevels().size()).append(" levels:");
            for (ClanLevel level : response.getLevels()) text.append("\n    ").append(level.serialize());
            print(text.toString());
        } else if (message instanceof SlothMessageMemberTabCompleteResponse response) {
            print(to + "completions: " + String.join(", ", response.getCompletions()));
        } else if (message instanceof SlothMessageTransaction transaction) {
            transaction(player, to, transaction);
        } else if (message instanceof SlothMessageMemberInput input && input.getType() == SlothMessageMemberInput.RequestType.LOCATION) {
            print(to + "asked for the location (" + input.getDataName() + "): " + GSON.toJson(player.location));
            system.sendMessage(new SlothMessageMemberInputReponse(player.uuid, player.name, input.getDataName(),
                    GSON.toJsonTree(player.location), SlothMessageMemberInput.RequestType.LOCATION));
        } else if (message instanceof SlothMessageMemberOpenVault vault) {
            print(to + "opens the vault '" + vault.getVaultName() + "' of clan " + vault.getClanId());
        } else {
            MessageOutputStream data = new MessageOutputStream();
            message.send(data);
            print((player == null && !(message instanceof SlothMemberMessage) ? "" : to) + message.getClass().getSimpleName() + " " + data.getJson());
        }
    }

    private void printAction(Player player, String to, PolarMessagePlayerAction.Action action, JsonObject data) {
        switch (action) {
            case CHAT -> {
                if (data.has("text")) {
                    for (String line : data.get("text").getAsString().split("\n")) print(to + line);
                } else {
                    Component component = GsonComponentSerializer.gson().deserializeFromTree(data.get("component"));
                    StringBuilder text = new StringBuilder(to);
                    StringBuilder clicks = new StringBuilder();
                    flatten(component, text, clicks);
                    print(text + clicks.toString());
                }
            }
            case COMMAND -> print("[" + player.name + " runs] /" + data.get("command").getAsString());
            case SOUND -> print(to + "sound " + data.get("sound").getAsString() + " (volume " + data.get("volume") + ", pitch " + data.get("pitch") + ")");
            case TELEPORT -> {
                player.location = GSON.fromJson(data, SlothLocation.class);
                print(to + "teleported to " + data);
            }
            // The menu is only printed and no inventory opens, so a click console line is sent for
            // any slot even when no menu was shown, unlike a Minecraft server, where a player can
            // only click a menu that is open.
            case MENU_OPEN -> {
                StringBuilder text = new StringBuilder(to + "menu \"" + data.get("title").getAsString() + "\" (" + data.get("rows") + " rows)");
                for (Map.Entry<String, JsonElement> item : data.getAsJsonObject("items").entrySet()) {
                    JsonObject stack = item.getValue().getAsJsonObject();
                    text.append("\n    slot ").append(item.getKey()).append(": ")
                            .append(stack.has("name") ? stack.get("name").getAsString() : "").append(" (").append(stack.get("material").getAsString())
                            .append(" x").append(stack.get("amount")).append(")");
                    stack.getAsJsonArray("lore").forEach(lore -> text.append(" | ").append(lore.getAsString()));
                }
                print(text.toString());
            }
            case MENU_CLOSE -> print(to + "menu closed");
        }
    }

    /**
     * Only the content of TextComponent nodes is kept, depth first, with each click event listed
     * after the line; colours, hover text and the own text of other component kinds, such as
     * translatable ones, are dropped, unlike a Minecraft client, which renders the whole
     * component.
     */
    private void flatten(Component component, StringBuilder text, StringBuilder clicks) {
        if (component instanceof TextComponent textComponent) {
            text.append(textComponent.content());
            if (component.clickEvent() != null) clicks.append("\n      click \"").append(textComponent.content().strip())
                    .append("\" runs ").append(component.clickEvent().value());
        }
        component.children().forEach(child -> flatten(child, text, clicks));
    }

    /**
     * A deposit is paid from the player's purse while it covers the amount; a withdrawal is paid in.
     */
    private void transaction(Player player, String to, SlothMessageTransaction transaction) {
        boolean exp = transaction.getBankType() == BankType.EXP;
        double amount = transaction.getAmount();
        boolean deposit = transaction.getTransactionType() == TransactionType.DEPOSIT;
        boolean success = !deposit || (exp ? player.exp : player.money) >= amount;
        if (success) {
            if (exp) player.exp += deposit ? -amount : amount;
            else player.money += deposit ? -amount : amount;
        }
        print(to + (deposit ? "deposit of " : "withdrawal of ") + amount + " " + transaction.getBankType().name().toLowerCase(Locale.ROOT)
                + (success ? "" : " refused: the purse does not cover it"));
        printBalance(player);
        if (deposit) {
            system.sendMessage(new SlothMessageTransactionReponse(player.uuid, player.name, transaction.getVerificationId(), amount,
                    transaction.getBankType(), transaction.getTransactionType(), success));
        }
    }

    private void printBalance(Player player) {
        print(player.name + " has $" + player.money + " and " + player.exp + " exp.");
    }

    private Player byUuid(UUID uuid) {
        return players.values().stream().filter(player -> player.uuid.equals(uuid)).findFirst().orElse(null);
    }

    private synchronized void print(String text) {
        out.println(text);
    }

    private static final class Player {
        private final String name;
        private final UUID uuid;
        private final List<String> permissions;
        private double money;
        private double exp;
        /**
         * Every player starts at 0, 64, 0 in "world" of this server and moves only when a TELEPORT
         * action arrives, unlike a Minecraft server, where the location it reports is wherever the
         * player stands at that moment.
         */
        private SlothLocation location = new SlothLocation(SERVER, "world", 0, 64, 0, 0F, 0F);

        private Player(String name, List<String> permissions) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            this.permissions = permissions;
        }
    }
}
