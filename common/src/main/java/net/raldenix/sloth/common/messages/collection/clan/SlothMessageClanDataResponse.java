/*
 * Carries clan data back for a clan id as a single JSON object. send appends the object under
 * "data" after the parent's fields, and receive reads it back.
 */
package net.raldenix.sloth.common.messages.collection.clan;

import com.google.gson.JsonObject;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothClanMessage;

@MessageIdentifier(legacyId = 16)
public class SlothMessageClanDataResponse extends SlothClanMessage {
    private JsonObject data;

    public SlothMessageClanDataResponse(long clanId, JsonObject data) {
        super(clanId);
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
        // getAsJsonObject throws if the received element is not an object, so an array or
        // primitive payload makes receive fail rather than being stored.
        this.data = in.get("data").getAsJsonObject();
    }

    public MessageType getMessageType() {
        return MessageType.CLANS;
    }

    public SlothMessageClanDataResponse() {}

    public JsonObject getData() {
        return data;
    }
}
