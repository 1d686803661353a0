/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.messages.collection.player;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.collection.PolarMessage;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;

/**
 * What a Minecraft server does for one of its players on Polar's behalf. The data of each action:
 * CHAT {"text"} or {"component"} (Adventure JSON), COMMAND {"command"}, SOUND {"sound", "volume",
 * "pitch"}, TELEPORT (a location), MENU_OPEN {"title", "rows", "items": {slot: item}}, MENU_CLOSE {}.
 */
@MessageIdentifier
public class PolarMessagePlayerAction extends PolarMessage {

    private UUID player;
    private Action action;
    private JsonObject data;

    public PolarMessagePlayerAction(UUID player, Action action, JsonObject data) {
        this.player = player;
        this.action = action;
        this.data = data;
    }

    public PolarMessagePlayerAction() {
    }

    @Override
    public void send(MessageOutputStream out) {
        out.add("player", player.toString());
        out.add("action", action.name());
        out.add("data", data);
    }

    @Override
    public void receive(MessageInputStream in) {
        this.player = UUID.fromString(in.get("player").getAsString());
        this.action = Action.valueOf(in.get("action").getAsString());
        this.data = in.get("data").getAsJsonObject();
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.BUKKIT;
    }

    public UUID getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public JsonObject getData() {
        return data;
    }

    public enum Action {
        CHAT, COMMAND, SOUND, TELEPORT, MENU_OPEN, MENU_CLOSE
    }
}
