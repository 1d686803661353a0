/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.util.time;

public final class Time {

    private Time() {
    }

    /**
     * Seconds since the epoch.
     */
    public static long getEpoch() {
        return System.currentTimeMillis() / 1000L;
    }
}
