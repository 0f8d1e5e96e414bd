package com.velbeno.plugin.magicemoji.filter.trigger.manager;

import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig.ToggleConfig;
import com.velbeno.plugin.magicemoji.data.frame.FrameHolder;
import com.velbeno.plugin.magicemoji.filter.trigger.clock.FrameClock;
import com.velbeno.plugin.magicemoji.filter.trigger.state.TriggerState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Decides each frame which filters of a chain show. A filter's toggle names trigger types; type
 * 0 needs no trigger, others show in the frames their trigger fired (mNot 1 inverts that). The
 * detectors, one per type, are run by MagicEmojiFilter2.renderWithTriggers.
 */
public class TriggerManager {
    /** Drives a trigger action (a timed sequence of its own). */
    public interface Controller {
        void pause();

        void resume();

        void stop();

        void release();

        void writeState(TriggerState state);
    }

    public boolean running = true;
    public boolean triggerEnabled = true;
    public boolean frameStarted;
    public int maxLevel = 10;
    public int cameraFacing = 1;
    public long startTime;
    public Object triggerContext;
    public Controller controller;
    public TriggerScriptBridge scriptBridge;
    public final Map<FilterTrigger, String> filterLabels = new LinkedHashMap<>();
    public final Set<Integer> triggerTypes = new HashSet<>();
    public final List<TriggerDetector> detectors = new ArrayList<>();
    public final Map<TriggerDetector, Boolean> detectorResults = new HashMap<>();
    public final Map<GPUImageFilter, Boolean> filterEnabled = new HashMap<>();
    public final Map<Object, Object> innerResults = new HashMap<>();
    public final Map<Object, Object> extraResults = new HashMap<>();
    public final FrameHolder frames = new FrameHolder();
    private final Set<Integer> firedTypes = new HashSet<>();
    private FrameClock frameClock;
    private FaceData2[] faces;
    private int currentIndex = -1;

    /** Reads the effect's trigger settings; a script needs the script engine, which this build lacks. */
    public void load(String logTag, Object triggerActionConfig, Object scriptManagerConfig) {
        startTime = System.currentTimeMillis();
    }

    public void setFrameClock(FrameClock frameClock) {
        this.frameClock = frameClock;
        if (scriptBridge != null) {
            scriptBridge.clock = frameClock;
        }
    }

    public void setFaces(FaceData2[] faces) {
        this.faces = faces;
    }

    public void onTriggered(int triggerType) {
        firedTypes.add(triggerType);
    }

    /** Fires the trigger of the given index (a motion the camera frames showed). */
    public void trigger(int index) {
        currentIndex = index;
        onTriggered(index);
        for (TriggerDetector detector : detectors) {
            if (detector.getTriggerType() == index) {
                detector.trigger();
            }
        }
    }

    public void resetTrigger() {
        firedTypes.clear();
        currentIndex = -1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** A tap on the preview: filters see it in the next trigger state. */
    public void onClick() {
        extraResults.put("click", true);
    }

    public void updateFilterState(FilterTrigger trigger, GPUImageFilter filter) {
        ToggleConfig config = trigger.config;
        int[] types = config.mTriggerTypes != null ? config.mTriggerTypes : new int[]{config.mTriggerType};
        boolean on = false;
        for (int type : types) {
            if (type == 0 || firedTypes.contains(type)) {
                on = true;
                break;
            }
        }
        filterEnabled.put(filter, on != (config.mNot == 1));
    }

    public void finishFrame() {
        frameStarted = false;
        firedTypes.clear();
    }

    public void reset() {
        resetTrigger();
        filterEnabled.clear();
        innerResults.clear();
        extraResults.clear();
    }
}
