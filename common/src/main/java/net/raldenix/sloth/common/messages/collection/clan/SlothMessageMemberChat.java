/*
 * Relays a chat line from a member together with the chat mode it was sent in. send writes the
 * parent's fields, the text and the mode's numeric value, and receive reverses that.
 */
package net.raldenix.sloth.common.messages.collection.clan;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.clans.struct.ChatMode;
import net.raldenix.sloth.common.messages.collection.SlothMemberMessage;

@MessageIdentifier(legacyId = 9)
public class SlothMessageMemberChat extends SlothMemberMessage {

    private String message;
    private ChatMode chatMode;

    public SlothMessageMemberChat(UUID uuid, String name, String message, ChatMode chatMode) {
        super(uuid, name);
        this.message = message;
        this.chatMode = chatMode;
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("message", message);
        // This writes the ChatMode value field rather than its ordinal, so the number on the wire
        // follows that field and has to match what ChatMode.getFromId looks up.
        out.add("chatMode", chatMode.value);
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        // The message text is stored exactly as received, with no length or content checks here.
        this.message = in.get("message").getAsString();
        this.chatMode = ChatMode.getFromId(in.get("chatMode").getAsInt());
    }

    public MessageType getMessageType() {
        return MessageType.CLANS;
    }

    public SlothMessageMemberChat() {}

    public String getMessage() {
        return message;
    }

    public ChatMode getChatMode() {
        return chatMode;
    }
}
