package com.velbeno.plugin.magicemoji.filter.trigger.manager;

import com.velbeno.plugin.magicemoji.filter.trigger.clock.FrameClock;

import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Connects an effect's trigger script to the chain: the script engine hears of triggers and
 * time, and its results (one map of settings per filter, by label) decide which filters show.
 */
public class TriggerScriptBridge {
    /** The effect script's engine. */
    public interface Engine {
        void onTriggerDetected(int triggerType);

        void onCameraChange(int facing);

        void startTrack();

        void updateTime(float seconds);

        void endTrack();

        int getManagerResultFilterSize();

        int getManagerResultFilterConfigLength();

        void getManagerResult(int filterSize, int configLength, String[] result);

        void release();
    }

    public Engine engine;
    public FrameClock clock;
    public List<Map<String, String>> results;

    /** A filter shows when the script's result for its label says "enable" is "1" or "true". */
    public boolean isFilterEnabled(GPUImageFilter filter, String label) {
        if (results == null) {
            return false;
        }
        for (Map<String, String> result : results) {
            if (label != null && label.equals(result.get("name"))) {
                String enable = result.get("enable");
                return "1".equals(enable) || "true".equals(enable);
            }
        }
        return false;
    }
}
