/*
 * Carries a set of system commands, a language table keyed by ClanLang and a list of clan levels,
 * tagged with the identifier from SlothIdentifierMessage. send turns each part into a JSON array.
 * receive rebuilds the parts, skipping elements it cannot use instead of failing the whole
 * message.
 */
package net.raldenix.sloth.common.messages.collection.system;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.polar.common.util.gson.JsonBuilder;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.common.command.SystemCommand;
import net.raldenix.sloth.common.messages.collection.SlothIdentifierMessage;

@MessageIdentifier(legacyId = 4)
public class SlothMessageRequestDataResponse extends SlothIdentifierMessage {

    private List<SystemCommand> commands;
    private Map<ClanLang, String> language;
    /**
     * The constructor fills this final list by copying the given list, and receive fills it by
     * appending. getLevels hands out this list itself.
     */
    private final List<ClanLevel> levels = new ArrayList<>();

    public SlothMessageRequestDataResponse(String identifier, List<SystemCommand> commands, Map<ClanLang, String> language, List<ClanLevel> levels) {
        super(identifier);
        this.commands = commands;
        this.language = language;
        this.levels.addAll(levels);
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("commands", JsonBuilder.array().addSerializables(commands).build());
        // Each map entry becomes a JSON object whose "type" is the ClanLang constant name and
        // whose "value" is the string. For example, an entry mapping a constant to "Welcome"
        // becomes an object holding that constant's name and "Welcome".
        out.add("language", JsonBuilder.array().addAll(language.entrySet().stream().map(e -> JsonBuilder.object().add("type", e.getKey().name()).add("value", e.getValue()).build())).build());
        out.add("levels", JsonBuilder.array().addSerializables(levels).build());
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        this.commands = new ArrayList<>();
        // Elements that are not JSON objects are skipped, so a malformed entry in "commands" is
        // dropped silently.
        for (JsonElement jsonElement : in.getAsJsonArray("commands")) if (jsonElement instanceof JsonObject jsonObject) commands.add(new SystemCommand(jsonObject));
        this.language = new HashMap<>();
        for (JsonElement jsonElement : in.getAsJsonArray("language")) {
            if (jsonElement instanceof JsonObject jsonObject) {
                try {
                    // ClanLang.valueOf throws IllegalArgumentException for a name the local enum
                    // lacks. The catch prints the message and moves on, so the other language
                    // entries still load.
                    language.put(ClanLang.valueOf(jsonObject.get("type").getAsString()), jsonObject.get("value").getAsString());
                } catch (IllegalArgumentException e) {
                    System.err.println(e.getMessage());
                }
            }
        }
        // "levels" is optional: when the key is absent the list stays empty rather than receive
        // failing.
        if (in.has("levels")) {
            for (JsonElement jsonElement : in.getAsJsonArray("levels")) {
                levels.add(ClanLevel.deserialize(jsonElement));
            }
        }
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.SYSTEM;
    }

    public List<SystemCommand> getCommands() {
        return commands;
    }

    public Map<ClanLang, String> getLanguage() {
        return language;
    }

    public List<ClanLevel> getLevels() {
        return levels;
    }

    /**
     * With this constructor, commands and language stay null until receive assigns them.
     */
    public SlothMessageRequestDataResponse() {
    }

}
