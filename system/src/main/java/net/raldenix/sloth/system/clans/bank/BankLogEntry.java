package net.raldenix.sloth.system.clans.bank;

import net.raldenix.sloth.common.clans.bank.BankType;

/**
 * One bank transfer: a withdrawal has a negative amount; the time is in seconds since the epoch.
 */
public record BankLogEntry(BankType bankType, String player, double amount, long time) {
}
