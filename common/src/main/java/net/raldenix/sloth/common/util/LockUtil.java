/*
 * Hands out one lock per name from a static map, creating each lock on first request as the write
 * lock of a new ReentrantReadWriteLock. Callers either pair lock and unlock themselves or use
 * lockAction, which runs a task under the lock and passes any throwable to a handler.
 */
package net.raldenix.sloth.common.util;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

public class LockUtil {

    private static HashMap<String, Lock> locks = new HashMap<>();

    public static void lock(String name){
        getLock(name).lock();
    }

    public static synchronized void unlock(String name){
        // Unlocking a name that was never requested does nothing. The write lock throws
        // IllegalMonitorStateException if the calling thread does not hold it.
        if(locks.containsKey(name)) locks.get(name).unlock();
    }

    public static void lockAction(String name, Runnable task, Consumer<Throwable> throwableConsumer){
        Lock lock = getLock(name);
        lock.lock();
        try{
            task.run();
        }catch (Throwable t){
            throwableConsumer.accept(t);
        }finally {
            // The lock is released in finally, so it is freed even if the handler itself throws.
            lock.unlock();
        }
    }

    public static void lockAction(String name, Runnable task){
        lockAction(name, task, Throwable::printStackTrace);
    }

    // Synchronized so concurrent first calls for the same name share one lock
    public static synchronized Lock getLock(String name){
        Lock lock;
        if(locks.containsKey(name)){
            lock = locks.get(name);
        }else{
            // The write lock is reentrant: a thread holding it can lock again but needs one unlock
            // per lock.
            lock = new ReentrantReadWriteLock().writeLock();


            locks.put(name, lock);
        }
        return lock;
    }

}
