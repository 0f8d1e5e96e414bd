package com.velbeno.gifshow.magicemoji;

import android.graphics.Bitmap;

/**
 * A chain that can hand out a drawn frame as a bitmap.
 */
public interface FrameCaptureSupport {
    /** A pending request for the next drawn frame. */
    class CaptureRequest {
    }

    /** A captured frame: its kind (flags) and the picture. */
    class CaptureResult {
        public final int type;
        public final Bitmap bitmap;

        public CaptureResult(int type, Bitmap bitmap) {
            this.type = type;
            this.bitmap = bitmap;
        }
    }

    /** Posted when a capture is done. */
    class CaptureEvent {
        public final CaptureResult result;

        public CaptureEvent(CaptureResult result) {
            this.result = result;
        }
    }
}
