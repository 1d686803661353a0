/*
 * A system-type message announcing that a member joined. It carries the member UUID and name
 * through SlothMemberMessage plus an arbitrary JSON element, which is written and read under the
 * "data" key without any interpretation here.
 */
package net.raldenix.sloth.common.messages.collection.system;

import com.google.gson.JsonElement;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothMemberMessage;

@MessageIdentifier(legacyId = 10)
public class SlothMessageMemberJoin extends SlothMemberMessage {

    private JsonElement data;

    public SlothMessageMemberJoin(UUID uuid, String name, JsonElement data) {
        super(uuid, name);
        this.data = data;
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("data", this.data);
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        // The element under "data" is stored as it is, with no check of its shape. Consumers of
        // getData must handle whatever structure the sender put there.
        this.data = in.get("data");
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.SYSTEM;
    }

    public JsonElement getData() {
        return data;
    }

    public SlothMessageMemberJoin() {
    }

}
