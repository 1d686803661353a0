/*
 * Asks for a named clan vault to be opened for a member. Because the parent is the member base
 * class, the clan id is carried as an extra field here. send writes the parent's fields, then
 * clanId and vaultName, and receive reads them in that order.
 */
package net.raldenix.sloth.common.messages.collection.clan;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.messages.collection.SlothMemberMessage;

@MessageIdentifier(legacyId = 19)
public class SlothMessageMemberOpenVault extends SlothMemberMessage {

    private long clanId;
    private String vaultName;

    public SlothMessageMemberOpenVault(UUID uuid, String name, long clanId, String vaultName) {
        super(uuid, name);
        this.clanId = clanId;
        this.vaultName = vaultName;
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("clanId", clanId);
        out.add("vaultName", vaultName);
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        // Reading with getAsLong matches the long written in send and keeps the full 64-bit range
        // of clan ids.
        this.clanId = in.get("clanId").getAsLong();
        this.vaultName = in.get("vaultName").getAsString();
    }

    public MessageType getMessageType() {
        return MessageType.CLANS;
    }

    public SlothMessageMemberOpenVault() {
    }

    public long getClanId() {
        return clanId;
    }

    public String getVaultName() {
        return vaultName;
    }
}
