/*
 * Data component that exposes a GestureObservable, and the payload types it dispatches: a hand
 * gesture that extends the model's gesture id with extra fields, wrapped with a count.
 */
package com.velbeno.plugin.magicemoji.data.gesture;

import com.kwai.kscnnrenderlib.YCNNModelInfo;
import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface IGestureProvider extends DataComponent{
    GestureObservable getGesture();

    class KSHandGesture extends YCNNModelInfo.KSGestureID {
        private static final long serialVersionUID = 7948065984922069267L;

        public float[] location = new float[2];
        public float ratio;
        public double startTime = 0;
        public double endTime = 0;
        /**
         * result starts at -1 until something assigns it.
         */
        public int result = -1;
    }

    final class GestureResult {
        public KSHandGesture gesture;
        public int count;
    }
}
