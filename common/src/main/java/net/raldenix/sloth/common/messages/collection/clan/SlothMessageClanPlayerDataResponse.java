/*
 * Returns data about one member as a single JSON object, paired with the member's UUID and name
 * held by the parent class. send writes the object under "data" after the parent's fields, and
 * receive reads it back in that order.
 */
package net.raldenix.sloth.common.messages.collection.clan;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothMemberMessage;

@MessageIdentifier(legacyId = 18)
public class SlothMessageClanPlayerDataResponse extends SlothMemberMessage {
    private JsonObject data;

    public SlothMessageClanPlayerDataResponse(UUID uuid, String name, JsonObject data) {
        super(uuid, name);
        this.data = data;
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("data", data);
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        // The received element must be a JSON object; any other type makes getAsJsonObject throw
        // and aborts receive before the field is set.
        this.data = in.get("data").getAsJsonObject();
    }

    public MessageType getMessageType() {
        return MessageType.CLANS;
    }

    public SlothMessageClanPlayerDataResponse() {}

    public JsonObject getData() {
        return data;
    }
}
