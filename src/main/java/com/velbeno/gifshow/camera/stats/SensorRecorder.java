package com.velbeno.gifshow.camera.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensor samples of a recording, handed over in batches: each Sample holds the readings taken
 * since the one before it was stored.
 */
public final class SensorRecorder {
    public final List<Sample> samples = new ArrayList<>();
    public Sample currentSample = new Sample();

    public final class Sample {
        public final List<float[]> readings = new ArrayList<>();
    }
}
