// Stand-in for com.kuaishou.performance.config.PerformanceConfig (the maker's performance-monitoring
// SDK, on no registry): the settings the monitors run with: the app's environment and the monitors'
// callbacks. Monitoring records nothing here.
package com.kuaishou.performance.config;

public class PerformanceConfig {
    private static volatile PerformanceConfig sInstance;

    public boolean debug;
    public final MonitorEnvironment environment;
    public final ActivityMonitorConfig activityConfig;
    public final BlockMonitorConfig blockConfig;
    public final ThreadMonitorConfig threadConfig;

    public PerformanceConfig(Builder builder, byte unused) {
        this.debug = builder.debug;
        this.environment = builder.environment;
        this.activityConfig = builder.activityConfig;
        this.blockConfig = builder.blockConfig;
        this.threadConfig = builder.threadConfig;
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
        public MonitorEnvironment environment;
        public ActivityMonitorConfig activityConfig;
        public BlockMonitorConfig blockConfig;
        public ThreadMonitorConfig threadConfig;
    }
}
