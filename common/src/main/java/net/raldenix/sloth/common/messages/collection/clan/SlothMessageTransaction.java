/*
 * Describes a bank transaction by a member: an amount, the bank it targets and the kind of
 * transaction, with a verification id held by the parent class. send writes the parent's fields,
 * then the amount as a double and both enums as ordinals. receive reads them back and turns the
 * ordinals into constants through each enum's fromId.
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

@MessageIdentifier(legacyId = 13)
public class SlothMessageTransaction extends SlothMemberVerificationMessage {
    private double amount;
    private BankType bankType;
    private TransactionType transactionType;

    public SlothMessageTransaction(UUID uuid, String name, long verificationId, double amount, BankType bankType, TransactionType transactionType) {
        super(uuid, name, verificationId);
        this.amount = amount;
        this.bankType = bankType;
        this.transactionType = transactionType;
    }

    @Override
    public void send(MessageOutputStream out) {
        super.send(out);
        out.add("amount", amount);
        // Ordinals tie the wire format to the order of the constants, so reordering BankType or
        // TransactionType changes how numbers from earlier senders decode.
        out.add("bank", bankType.ordinal());
        out.add("transaction", transactionType.ordinal());
    }

    @Override
    public void receive(MessageInputStream in) {
        super.receive(in);
        this.amount = in.get("amount").getAsDouble();
        this.bankType = BankType.fromId(in.get("bank").getAsInt());
        this.transactionType = TransactionType.fromId(in.get("transaction").getAsInt());
    }

    public MessageType getMessageType() {
        // This message is routed as a BUKKIT message, even though it sits with the clan messages.
        return MessageType.BUKKIT;
    }

    public SlothMessageTransaction() {}

    public double getAmount() {
        return amount;
    }

    public BankType getBankType() {
        return bankType;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }
}
