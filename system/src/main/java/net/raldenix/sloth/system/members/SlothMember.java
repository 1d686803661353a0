/*
 * Represents one online player and turns every output into a PolarMessagePlayerAction addressed by
 * the player's uuid and sent through system.get(): chat, sounds, teleports, commands and menu open
 * or close. Permissions and server are read once from the join data. The member also remembers the
 * menu it last opened, so that clicks reported from its server reach that menu's handlers. Queued
 * chat lines are kept under the member's lock and are sent as a single chat action when flushed.
 */
package net.raldenix.sloth.system.members;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.messages.collection.player.PolarMessagePlayerAction;
import net.raldenix.polar.common.messages.collection.player.PolarMessagePlayerAction.Action;
import net.raldenix.polar.common.util.xseries.XPolarSound;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.messages.collection.SlothMessage;
import net.raldenix.sloth.system.SlothSystem;
import net.raldenix.sloth.system.menu.SlothMenu;

/**
 * A player online on one of the servers. Its join data is {"server": name, "permissions": [nodes]};
 * a "*" node grants every node.
 */
@Getter
public class SlothMember implements CommandSender {

    private static final Gson GSON = new Gson();

    private final SlothSystem system;
    private final UUID uuid;
    private final String name;
    private final String server;
    private final Set<String> permissions = new HashSet<>();
    @Getter(AccessLevel.NONE)
    private final List<String> queue = new ArrayList<>();
    private SlothMenu openMenu;

    public SlothMember(SlothSystem system, UUID uuid, String name, JsonElement data) {
        this.system = system;
        this.uuid = uuid;
        this.name = name;
        // Null or non-object data is treated as an empty object, which gives an empty server name
        // and no permissions.
        JsonObject object = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        this.server = object.has("server") ? object.get("server").getAsString() : "";
        if (object.has("permissions")) object.getAsJsonArray("permissions").forEach(node -> permissions.add(node.getAsString()));
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPermission(String node) {
        // A "*" node short-circuits the check, so any node string, even an empty one, passes.
        return permissions.contains("*") || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("text", message);
        action(Action.CHAT, data);
    }

    @Override
    public void sendMessage(Component component) {
        JsonObject data = new JsonObject();
        // The component is sent as its Gson JSON tree, not as plain text.
        data.add("component", GsonComponentSerializer.gson().serializeToTree(component));
        action(Action.CHAT, data);
    }

    @Override
    public synchronized void queueMessage(String message) {
        queue.add(message);
    }

    @Override
    public synchronized void sendQueuedMessages() {
        if (queue.isEmpty()) return;
        // All queued lines are joined into one chat action. For example, the queue ["a", "b"] is
        // sent as "a\nb".
        sendMessage(String.join("\n", queue));
        queue.clear();
    }

    /**
     * Runs a system command as this player; any other command line goes to the player's server.
     */
    @Override
    public void performCommand(String command) {
        // When the system handles the line itself, nothing is sent to the server. Only lines the
        // system does not take are forwarded as a COMMAND action.
        if (system.performCommand(this, command)) return;
        JsonObject data = new JsonObject();
        data.addProperty("command", command);
        action(Action.COMMAND, data);
    }

    /**
     * Sends the message to the player's server.
     */
    public void sendMessage(SlothMessage message) {
        // Unlike the player actions, the message is passed to system.get() as it is, without being
        // wrapped or addressed to this uuid.
        sendMessageServer(message);
    }

    public void sendMessageServer(SlothMessage message) {
        system.get().sendMessage(message);
    }

    public void playSound(XPolarSound sound, float volume, float pitch) {
        JsonObject data = new JsonObject();
        // The sound is sent by its enum constant name.
        data.addProperty("sound", sound.name());
        data.addProperty("volume", volume);
        data.addProperty("pitch", pitch);
        action(Action.SOUND, data);
    }

    public void teleport(SlothLocation location) {
        // The location is serialised with a plain Gson, so its fields become the action data.
        action(Action.TELEPORT, GSON.toJsonTree(location).getAsJsonObject());
    }

    public void openMenu(SlothMenu menu, JsonObject data) {
        // The menu is stored before the open is sent, so a click that arrives right after opening
        // finds it.
        this.openMenu = menu;
        action(Action.MENU_OPEN, data);
    }

    public void closeMenu() {
        // After this, clicks are ignored until another menu is opened.
        this.openMenu = null;
        action(Action.MENU_CLOSE, new JsonObject());
    }

    /**
     * A click from the player's server on a slot of the menu it has open.
     */
    public void click(int slot, ClickType clickType) {
        // A click that arrives with no menu open is dropped.
        if (openMenu != null) openMenu.click(this, slot, clickType);
    }

    private void action(Action action, JsonObject data) {
        system.get().sendMessage(new PolarMessagePlayerAction(uuid, action, data));
    }
}
