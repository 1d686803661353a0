package net.raldenix.sloth.system.influx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

/**
 * Running totals of the system's statistics, by measurement and field. No statistics server is
 * connected here.
 */
public final class SlothServerStatistic {

    @Getter
    private static final SlothServerStatistic instance = new SlothServerStatistic();

    private final Map<String, Double> totals = new ConcurrentHashMap<>();

    public void addStat(String measurement, String field, double value) {
        totals.merge(measurement + "." + field, value, Double::sum);
    }
}
