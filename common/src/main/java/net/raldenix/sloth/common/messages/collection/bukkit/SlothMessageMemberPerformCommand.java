/*
 * Asks the receiving side to run a command on behalf of a member, with a verification id carried
 * by the parent class. send serializes the SystemCommand to JSON, the label the member typed, the
 * arguments as a JSON array of strings, and the action as its ordinal. receive rebuilds each of
 * these from the same keys and constructs a fresh SystemCommand from the received object.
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
import net.raldenix.sloth.common.command.CommandAction;
import net.raldenix.sloth.common.command.SystemCommand;
import net.raldenix.sloth.common.messages.collection.SlothMemberVerificationMessage;

@MessageIdentifier(legacyId = 5)
public class SlothMessageMemberPerformCommand extends SlothMemberVerificationMessage {
    private SystemCommand command;
    private String sendCommandLabel;
    private String[] args;
    private CommandAction action;

    public SlothMessageMemberPerformCommand(UUID uuid, String name, long verificationId, SystemCommand command, String sendCommandLabel, String[] args, CommandAction action) {
        super(uuid, name, verificationId);
        this.command = command;
        this.sendCommandLabel = sendCommandLabel;
        this.args = args;
        this.action = action;
    }

    /**
     * command, args and action are all dereferenced here, so none of them may be null when
     * sending.
     */
    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("command", command.serialize());
        out.add("label", sendCommandLabel);
        // Each argument becomes a JSON string in its original order; an empty array is sent as []
        // and comes back as a zero-length array.
        out.add("args", JsonBuilder.array().addAll(Arrays.stream(args).map(JsonPrimitive::new)).build());
        out.add("action", action.ordinal());
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        // The command key must hold a JSON object, because getAsJsonObject rejects every other
        // element type.
        this.command = new SystemCommand(in.get("command").getAsJsonObject());
        this.sendCommandLabel = in.get("label").getAsString();
        List<String> args = new ArrayList<>();
        for (JsonElement element : in.get("args").getAsJsonArray()) {
            args.add(element.getAsString());
        }
        this.args = args.toArray(new String[0]);
        // CommandAction.fromId decodes this value; it is the counterpart of the ordinal written in
        // send.
        this.action = CommandAction.fromId(in.get("action").getAsInt());
    }

    public MessageType getMessageType() {
        return MessageType.BUKKIT;
    }

    public SystemCommand getCommand() {
        return command;
    }

    public String getSendCommandLabel() {
        return sendCommandLabel;
    }

    public String[] getArgs() {
        return args;
    }

    public CommandAction getAction() {
        return action;
    }

    public SlothMessageMemberPerformCommand() {
    }
}
