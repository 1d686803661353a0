/*
 * Broadcasts a list of player UUIDs, encoded under "players" as a JSON array of UUID strings.
 * Unlike the member messages, it writes no parent fields.
 */
package net.raldenix.sloth.common.messages.collection.bukkit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothMessage;

@MessageIdentifier(legacyId = 12)
public class SlothMessageMemberPings extends SlothMessage {

    private List<UUID> players = new ArrayList<>();

    /**
     * The constructor keeps the caller's list itself, so later changes to that list show through
     * getPlayers.
     */
    public SlothMessageMemberPings(List<UUID> players) {
        this.players = players;
    }

    public void send(MessageOutputStream out) {
        JsonArray array = new JsonArray();
        for (UUID uuid : players) {
            array.add(uuid.toString());
        }
        out.add("players", array);
    }

    /**
     * receive appends to the existing list rather than replacing it. Entries that are not valid
     * UUID strings are skipped silently, so an array holding "abc" and one valid UUID yields a
     * single UUID.
     */
    public void receive(MessageInputStream in) {
        JsonArray array = in.get("players").getAsJsonArray();
        for (JsonElement element : array) {
            try {
                UUID uuid = UUID.fromString(element.getAsString());
                players.add(uuid);
            } catch (Exception ignored) {}
        }
    }

    public MessageType getMessageType() {
        return MessageType.BUKKIT;
    }

    public List<UUID> getPlayers() {
        return players;
    }

    public SlothMessageMemberPings() {}
}
