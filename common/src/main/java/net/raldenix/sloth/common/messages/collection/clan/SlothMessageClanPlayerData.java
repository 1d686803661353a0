/*
 * Requests data of one kind, named by an identifier, about a single member identified by the UUID
 * and name held in the parent class. The identifier is written after the parent's fields and read
 * back in the same order.
 */
package net.raldenix.sloth.common.messages.collection.clan;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothMemberMessage;

@MessageIdentifier(legacyId = 17)
public class SlothMessageClanPlayerData extends SlothMemberMessage {
    private String identifier;

    public SlothMessageClanPlayerData(UUID uuid, String name, String identifier) {
        super(uuid, name);
        this.identifier = identifier;
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("identifier", identifier);
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        this.identifier = in.get("identifier").getAsString();
    }

    /**
     * This travels as a CLANS message even though it extends the member base class rather than the
     * clan base class.
     */
    public MessageType getMessageType() {
        return MessageType.CLANS;
    }

    public SlothMessageClanPlayerData() {
    }

    public String getIdentifier() {
        return identifier;
    }

}
