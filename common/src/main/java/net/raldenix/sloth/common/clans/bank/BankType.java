package net.raldenix.sloth.common.clans.bank;

public enum BankType {
    MONEY, EXP;

    public static final BankType[] CACHE = values();

    /**
     * Out-of-range ids fall back to MONEY.
     */
    public static BankType fromId(int id) {
        return id >= 0 && id < CACHE.length ? CACHE[id] : CACHE[0];
    }
}
