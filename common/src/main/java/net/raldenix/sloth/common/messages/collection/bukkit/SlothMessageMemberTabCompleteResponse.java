/*
 * Returns tab-completion suggestions for a member, tied to a verification id held by the parent
 * class. The completions are sent under "completions" as a JSON array of strings after the
 * parent's fields. receive rebuilds a String array in the same order.
 */
package net.raldenix.sloth.common.messages.collection.bukkit;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.polar.common.util.gson.JsonBuilder;
import net.raldenix.sloth.common.messages.collection.SlothMemberVerificationMessage;

@MessageIdentifier(legacyId = 6)
public class SlothMessageMemberTabCompleteResponse extends SlothMemberVerificationMessage {
    private String[] completions;

    public SlothMessageMemberTabCompleteResponse(UUID uuid, String name, long verificationId, String[] completions) {
        super(uuid, name, verificationId);
        this.completions = completions;
    }

    /**
     * This convenience constructor copies the list into an array, so later edits to the list do
     * not affect the message.
     */
    public SlothMessageMemberTabCompleteResponse(UUID uuid, String name, long verificationId, List<String> completions) {
        super(uuid, name, verificationId);
        this.completions = completions.toArray(new String[0]);
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        // An empty completions array is sent as [] and decodes to a zero-length array, never to
        // null.
        out.add("completions", JsonBuilder.array().addAll(Arrays.stream(completions).map(JsonPrimitive::new)).build());
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        List<String> completions = new ArrayList<>();
        // Each element must be readable as a string; getAsString fails on nested objects and on
        // arrays that do not hold exactly one element.
        for (JsonElement element : in.get("completions").getAsJsonArray()) {
            completions.add(element.getAsString());
        }
        this.completions = completions.toArray(new String[0]);
    }

    public MessageType getMessageType() {
        return MessageType.BUKKIT;
    }

    public String[] getCompletions() {
        return completions;
    }

    public SlothMessageMemberTabCompleteResponse() {
    }
}
