/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.client.listener;

/**
 * Receives incoming messages of one type until it answers REMOVE or its timeout has passed. A
 * timeout of zero or less never runs out.
 */
public abstract class IncomingListener<T> {

    private final long expiresAt;

    public IncomingListener(long timeoutMillis) {
        this.expiresAt = timeoutMillis > 0 ? System.currentTimeMillis() + timeoutMillis : Long.MAX_VALUE;
    }

    protected abstract IncomingListenerResult onReceive(T message);

    public IncomingListenerResult receive(T message) {
        return onReceive(message);
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expiresAt;
    }

    public enum IncomingListenerResult {
        REMOVE, RETURN
    }
}
