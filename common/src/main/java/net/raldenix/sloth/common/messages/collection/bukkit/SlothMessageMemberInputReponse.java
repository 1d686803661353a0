/*
 * Answers a member input request with the value that was collected: the data name, the input as an
 * arbitrary JSON element, and the same RequestType the request used. send writes the parent's
 * fields and then these three keys, and receive reads them in that order.
 */
package net.raldenix.sloth.common.messages.collection.bukkit;

import com.google.gson.JsonElement;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothMemberMessage;

@MessageIdentifier(legacyId = 8)
public class SlothMessageMemberInputReponse extends SlothMemberMessage {
    private String dataName;
    private JsonElement input;
    private SlothMessageMemberInput.RequestType type;

    public SlothMessageMemberInputReponse(UUID uuid, String name, String dataName, JsonElement input, SlothMessageMemberInput.RequestType type) {
        super(uuid, name);
        this.dataName = dataName;
        this.input = input;
        this.type = type;
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("dataName", dataName);
        // No shape is enforced here; the element passes through unchanged in both directions, and
        // receive stores whatever element arrives under this key.
        out.add("input", input);
        out.add("type", type.ordinal());
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        this.dataName = in.get("dataName").getAsString();
        this.input = in.get("input");
        // This uses the request's fromId, so an out-of-range ordinal turns into CHAT instead of
        // throwing.
        this.type = SlothMessageMemberInput.RequestType.fromId(in.get("type").getAsInt());
    }

    public MessageType getMessageType() {
        return MessageType.BUKKIT;
    }

    public SlothMessageMemberInputReponse() {}

    public String getDataName() {
        return dataName;
    }

    public JsonElement getInput() {
        return input;
    }

    public SlothMessageMemberInput.RequestType getType() {
        return type;
    }

}
