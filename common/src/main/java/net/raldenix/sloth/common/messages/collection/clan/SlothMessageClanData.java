/*
 * Requests clan data of one kind, named by an identifier, for the clan whose id is handed to the
 * parent class. send writes the parent's fields and then the identifier string, and receive reads
 * them back in the same order.
 */
package net.raldenix.sloth.common.messages.collection.clan;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothClanMessage;

@MessageIdentifier(legacyId = 15)
public class SlothMessageClanData extends SlothClanMessage {
    private String identifier;

    public SlothMessageClanData(long clanId, String identifier) {
        super(clanId);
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
     * This message is routed as a CLANS message, unlike the bukkit input and command messages.
     */
    public MessageType getMessageType() {
        return MessageType.CLANS;
    }

    public SlothMessageClanData() {}

    public String getIdentifier() {
        return identifier;
    }
}
