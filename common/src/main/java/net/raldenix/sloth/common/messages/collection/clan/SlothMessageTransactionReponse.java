/*
 * Carries the outcome of a clan bank transaction for one member: the amount, the bank type, the
 * transaction type and a success flag, on top of the member and verification fields handled by the
 * superclass. send writes the superclass fields first and then four keyed values, and receive
 * reads the same keys back. The message is routed as BUKKIT type.
 */
package net.raldenix.sloth.common.messages.collection.clan;

import java.util.UUID;

import net.raldenix.polar.common.messages.collection.MessageIdentifier;
import net.raldenix.polar.common.messages.collection.MessageType;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;
import net.raldenix.sloth.common.clans.bank.BankType;
import net.raldenix.sloth.common.clans.bank.TransactionType;
import net.raldenix.sloth.common.messages.collection.SlothMemberVerificationMessage;

@MessageIdentifier(legacyId = 14)
public class SlothMessageTransactionReponse extends SlothMemberVerificationMessage {

    private double amount;
    private BankType bankType;
    private TransactionType transactionType;
    private boolean success;

    public SlothMessageTransactionReponse(UUID uuid, String name, long verificationId, double amount, BankType bankType, TransactionType transactionType, boolean success) {
        super(uuid, name, verificationId);
        this.amount = amount;
        this.bankType = bankType;
        this.transactionType = transactionType;
        this.success = success;
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("amount", amount);
        // Both enums travel as ordinal positions, so reordering the constants in BankType or
        // TransactionType changes what the receiving side decodes. receive turns the numbers back
        // into constants through fromId.
        out.add("bank", bankType.ordinal());
        out.add("transaction", transactionType.ordinal());
        out.add("success", success);
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        this.amount = in.get("amount").getAsDouble();
        this.bankType = BankType.fromId(in.get("bank").getAsInt());
        this.transactionType = TransactionType.fromId(in.get("transaction").getAsInt());
        this.success = in.get("success").getAsBoolean();
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.BUKKIT;
    }

    /**
     * The empty constructor leaves amount, types and success at their defaults until receive fills
     * them from an incoming stream.
     */
    public SlothMessageTransactionReponse() {

    }

    public double getAmount() {
        return amount;
    }

    public BankType getBankType() {
        return bankType;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public boolean isSuccess() {
        return success;
    }
}
