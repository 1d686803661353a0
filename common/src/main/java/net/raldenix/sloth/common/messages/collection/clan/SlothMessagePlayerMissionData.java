/*
 * Gathers mission job counts for each player and ships them as nested JSON. The outer object is
 * keyed by UUID string, and each value is an object mapping MissionJob constant names to integer
 * amounts. add merges counts into the map and canSend reports whether anything was added. send
 * builds the JSON, and receive parses it back into the same map, dropping entries it cannot read.
 */
package net.raldenix.sloth.common.messages.collection.clan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.clans.missions.MissionJob;
import net.raldenix.sloth.common.messages.collection.SlothMessage;

@MessageIdentifier
public class SlothMessagePlayerMissionData extends SlothMessage {

    private final Map<UUID, Map<MissionJob, Integer>> data = new HashMap<>();

    /**
     * add merges rather than replaces, and a later count for the same job overwrites the earlier
     * one: adding jobs A:2, then A:5 and B:1 for one player leaves A:5 and B:1.
     */
    public void add(UUID uuid, Map<MissionJob, Integer> data) {
        this.data.putIfAbsent(uuid, new HashMap<>());
        this.data.get(uuid).putAll(data);
    }

    public boolean canSend() {
        return data.size() > 0;
    }

    public void send(MessageOutputStream out) {
        // Prepare json
        JsonObject data = new JsonObject();
        for (Map.Entry<UUID, Map<MissionJob, Integer>> entry : this.data.entrySet()) {
            JsonObject player = new JsonObject();
            for (Map.Entry<MissionJob, Integer> jobEntry : entry.getValue().entrySet()) {
                player.addProperty(jobEntry.getKey().name(), jobEntry.getValue());
            }
            data.add(entry.getKey().toString(), player);
        }
        out.add("data", data);
    }

    public void receive(MessageInputStream in) {
        // If data is not a JSON object, nothing is read. Players that are received are added to
        // whatever the map already holds.
        if (in.get("data") instanceof JsonObject object) {
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                try {
                    UUID uuid = UUID.fromString(entry.getKey());
                    Map<MissionJob, Integer> jobData = new HashMap<>();
                    if (entry.getValue() instanceof JsonObject jobObject) {
                        for (Map.Entry<String, JsonElement> jobEntry : jobObject.entrySet()) {
                            try {
                                // An unknown job name, or an amount held in a string that is not a
                                // number, throws IllegalArgumentException and skips only that job.
                                MissionJob job = MissionJob.valueOf(jobEntry.getKey());
                                int amount = jobEntry.getValue().getAsInt();
                                jobData.put(job, amount);
                            } catch (IllegalArgumentException ignored) {}
                        }
                    }
                    // Players whose jobs were all skipped are left out. A bad UUID or any other
                    // failure is printed and drops only that player.
                    if (jobData.size() > 0) {
                        data.put(uuid, jobData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Map<UUID, Map<MissionJob, Integer>> getData() {
        return data;
    }
}
