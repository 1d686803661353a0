/*
 * Checks LockUtil's per-name locking. A task holding "clan-1" on another thread blocks that name
 * but not "clan-2", and the lock is free once the task ends. With the consumer form, a thrown
 * exception reaches the consumer while the lock is still released.
 */
package net.raldenix.sloth.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.raldenix.sloth.common.util.LockUtil;

import org.junit.jupiter.api.Test;

class LockUtilTest {

    @Test
    void oneHolderPerNameAndTheThrowableGoesToTheConsumer() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CompletableFuture<Void> holder = CompletableFuture.runAsync(() -> LockUtil.lockAction("clan-1", () -> {
            held.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }));
        // Waits until the task is inside its locked section, so the checks below see the lock
        // held.
        assertTrue(held.await(5, TimeUnit.SECONDS));
        // The test thread is not the holder, so this failure shows exclusion rather than
        // reentrancy.
        assertFalse(LockUtil.getLock("clan-1").tryLock(), "a second holder of the same name must wait");
        assertTrue(LockUtil.getLock("clan-2").tryLock(), "another name is free");
        LockUtil.unlock("clan-2");
        release.countDown();
        holder.get(5, TimeUnit.SECONDS);
        assertTrue(LockUtil.getLock("clan-1").tryLock(1, TimeUnit.SECONDS), "released after the task");
        LockUtil.unlock("clan-1");

        IllegalStateException failure = new IllegalStateException("boom");
        AtomicReference<Throwable> caught = new AtomicReference<>();
        LockUtil.lockAction("clan-1", () -> {
            // The exact instance thrown here must reach the consumer, which assertSame checks
            // below.
            throw failure;
        }, caught::set);
        assertSame(failure, caught.get());
        assertTrue(LockUtil.getLock("clan-1").tryLock(), "released after a throwing task");
        LockUtil.unlock("clan-1");
    }
}
