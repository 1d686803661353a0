package net.raldenix.sloth.common.messages.collection;

import java.util.concurrent.ThreadLocalRandom;

/**
 * A message whose reply carries the same verification id, so the sender can match the two.
 */
public interface SlothVerificationMessage {

    static long generateVerificationId() {
        return ThreadLocalRandom.current().nextLong();
    }

    long getVerificationId();
}
