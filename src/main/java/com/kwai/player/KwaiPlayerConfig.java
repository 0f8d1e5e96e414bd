/*
 * Holds player buffering and seek settings: a Builder carries the defaults, the constructor copies
 * every Builder field into a public field of the same name, and EnumBufferStrategy maps the buffer
 * strategy to and from an int code.
 */
package com.kwai.player;

public final class KwaiPlayerConfig {

    public enum EnumBufferStrategy {
        LINEAR_INCREASE_BUFFER_STRATEGY(1),
        LOG_INCREASE_BUFFER_STRATEGY(2);

        private final int value;

        EnumBufferStrategy(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Reverse of getValue: 1 and 2 map to the two constants, and any other code, such as 0 or
         * 3, returns null rather than throwing, so callers must check the result.
         */
        public static EnumBufferStrategy valueOf(int value) {
            switch (value) {
                case 1:
                    return LINEAR_INCREASE_BUFFER_STRATEGY;
                case 2:
                    return LOG_INCREASE_BUFFER_STRATEGY;
                default:
                    return null;
            }
        }
    }

    /**
     * Fields are package-private with their defaults, so only code in com.kwai.player can change
     * them before the Builder is passed to the constructor.
     */
    public static final class Builder {
        boolean enableBuffering = false;
        long bufferingTimeoutMs = 10000L;
        boolean enableFastOpen = false;
        boolean enableAccurateSeek = false;
        long probeIntervalMs = 2000L;
        /**
         * Min and max frame counts both start at 100, so the default range is a single value.
         */
        int minFrameCount = 100;
        int maxFrameCount = 100;
        int bufferStep = 100;
        int lowWatermarkMs = 5000;
        int maxBufferDurationMs = 20000;
        int hardBufferLimitMs = 120000;
        EnumBufferStrategy bufferStrategy = EnumBufferStrategy.LINEAR_INCREASE_BUFFER_STRATEGY;
    }

    public boolean enableBuffering;
    public long bufferingTimeoutMs;
    public boolean enableFastOpen;
    public boolean enableAccurateSeek;
    public long probeIntervalMs;
    public int minFrameCount;
    public int maxFrameCount;
    public int bufferStep;
    public int maxBufferDurationMs;
    public int lowWatermarkMs;
    public EnumBufferStrategy bufferStrategy;
    public int hardBufferLimitMs;

    /**
     * Copies values, so changing the Builder afterwards leaves this config untouched; a null
     * builder throws NullPointerException on the first read.
     */
    public KwaiPlayerConfig(Builder builder) {
        this.enableBuffering = builder.enableBuffering;
        this.bufferingTimeoutMs = builder.bufferingTimeoutMs;
        this.enableFastOpen = builder.enableFastOpen;
        this.enableAccurateSeek = builder.enableAccurateSeek;
        this.probeIntervalMs = builder.probeIntervalMs;
        this.bufferStep = builder.bufferStep;
        this.maxBufferDurationMs = builder.maxBufferDurationMs;
        this.minFrameCount = builder.minFrameCount;
        this.maxFrameCount = builder.maxFrameCount;
        this.lowWatermarkMs = builder.lowWatermarkMs;
        this.bufferStrategy = builder.bufferStrategy;
        this.hardBufferLimitMs = builder.hardBufferLimitMs;
    }
}
