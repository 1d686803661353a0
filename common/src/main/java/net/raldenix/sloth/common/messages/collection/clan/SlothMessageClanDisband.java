/*
 * Announces that the clan with the given id is disbanded. It adds no fields of its own, so only
 * what the parent class sends and receives travels with it.
 */
package net.raldenix.sloth.common.messages.collection.clan;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.sloth.common.messages.collection.SlothClanMessage;

@MessageIdentifier(legacyId = 20)
public class SlothMessageClanDisband extends SlothClanMessage {

    public SlothMessageClanDisband(long clanId) {
        super(clanId);
    }

    public MessageType getMessageType() {
        return MessageType.CLANS;
    }

    public SlothMessageClanDisband() {
    }
}
