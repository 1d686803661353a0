/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.messages.collection.player;

import java.util.UUID;

import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.collection.PolarMessage;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;

/**
 * A player's click on a slot of the menu they have open, from their server.
 */
@MessageIdentifier
public class PolarMessageMenuClick extends PolarMessage {

    private UUID player;
    private int slot;
    private ClickType clickType;

    public PolarMessageMenuClick(UUID player, int slot, ClickType clickType) {
        this.player = player;
        this.slot = slot;
        this.clickType = clickType;
    }

    public PolarMessageMenuClick() {
    }

    @Override
    public void send(MessageOutputStream out) {
        out.add("player", player.toString());
        out.add("slot", slot);
        out.add("click", clickType.name());
    }

    @Override
    public void receive(MessageInputStream in) {
        this.player = UUID.fromString(in.get("player").getAsString());
        this.slot = in.get("slot").getAsInt();
        this.clickType = ClickType.valueOf(in.get("click").getAsString());
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.BUKKIT;
    }

    public UUID getPlayer() {
        return player;
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClickType() {
        return clickType;
    }
}
