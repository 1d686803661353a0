/*
 * Carries a request about one member, who is identified by the UUID and name passed to the parent,
 * for a named piece of input of a given kind. send writes the parent's fields first, then
 * dataName, requesting and the request type. receive reads them back in the same order under the
 * same keys. The request type travels as its enum ordinal.
 */
package net.raldenix.sloth.common.messages.collection.bukkit;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothMemberMessage;

@MessageIdentifier(legacyId = 7)
public class SlothMessageMemberInput extends SlothMemberMessage {
    private String dataName;
    private boolean requesting;
    private RequestType type;

    public SlothMessageMemberInput(UUID uuid, String name, String dataName, boolean requesting, RequestType type) {
        super(uuid, name);
        this.dataName = dataName;
        this.requesting = requesting;
        this.type = type;
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("dataName", dataName);
        out.add("requesting", requesting);
        out.add("type", type.ordinal());
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        this.dataName = in.get("dataName").getAsString();
        this.requesting = in.get("requesting").getAsBoolean();
        this.type = RequestType.fromId(in.get("type").getAsInt());
    }

    public MessageType getMessageType() {
        return MessageType.BUKKIT;
    }

    public SlothMessageMemberInput() {}

    public String getDataName() {
        return dataName;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public RequestType getType() {
        return type;
    }

    /**
     * The constants are sent as ordinals, so reordering or inserting them changes what numbers
     * that were already encoded mean on the receiving side.
     */
    public enum RequestType {
        CHAT, LOCATION, BALANCE, EXP, BALANCE_AND_EXP;

        public static final RequestType[] CACHE = RequestType.values();

        /**
         * Ids outside 0..4, such as 5 or -1, fall back to the first constant, CHAT, instead of
         * failing.
         */
        public static RequestType fromId(int id) {
            return id >= 0 && id < CACHE.length ? CACHE[id] : CACHE[0];
        }
    }

}
