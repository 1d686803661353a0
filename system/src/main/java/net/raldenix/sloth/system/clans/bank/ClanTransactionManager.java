/*
 * Keeps bank logs in memory, per clan id, in one static map shared by the whole process; nothing
 * here writes them to disk.
 */
package net.raldenix.sloth.system.clans.bank;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bank transfers of each clan since the start, oldest first.
 */
public final class ClanTransactionManager {

    private static final Map<Long, List<BankLogEntry>> LOGS = new ConcurrentHashMap<>();

    private ClanTransactionManager() {
    }

    public static void addTransactionLog(long clanId, BankLogEntry entry) {
        // A clan's first entry creates its copy-on-write list, so readers can iterate while
        // entries are added.
        LOGS.computeIfAbsent(clanId, id -> new CopyOnWriteArrayList<>()).add(entry);
    }

    /**
     * An unknown clan gets an empty immutable list; a known clan gets the stored list itself,
     * which later additions extend.
     */
    public static List<BankLogEntry> getTransactionLogs(long clanId) {
        return LOGS.getOrDefault(clanId, List.of());
    }
}
