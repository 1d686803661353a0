/*
 * Bank transaction kinds keyed by ordinal: fromId(1) gives WITHDRAW, while 7 or -1 fall back to
 * DEPOSIT.
 */
package net.raldenix.sloth.common.clans.bank;

public enum TransactionType {
    DEPOSIT, WITHDRAW;

    public static final TransactionType[] CACHE = values();

    /**
     * Out-of-range ids fall back to DEPOSIT.
     */
    public static TransactionType fromId(int id) {
        return id >= 0 && id < CACHE.length ? CACHE[id] : CACHE[0];
    }
}
