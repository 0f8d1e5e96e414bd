// Stand-in for com.kuaishou.performance.config.PerformanceConfig (the maker's performance-monitoring
// SDK, on no registry): the settings the monitors run with. Monitoring records nothing here; the
// config only answers whether it was made for a debug run.
package com.kuaishou.performance.config;

public class PerformanceConfig {
    private static volatile PerformanceConfig sInstance;

    public boolean debug;

    public PerformanceConfig(Builder builder, byte unused) {
        this.debug = builder.debug;
        sInstance = this;
    }

    /** The config made last, or a default one (not debug) before any was made. */
    public static PerformanceConfig getInstance() {
        PerformanceConfig config = sInstance;
        if (config == null) {
            config = new PerformanceConfig(new Builder(), (byte) 0);
        }
        return config;
    }

    public static class Builder {
        boolean debug;
    }
}
