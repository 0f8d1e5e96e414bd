package com.velbeno.gifshow.media.recorder;

import android.graphics.Rect;

/**
 * Focuses the camera on a tapped area, given in camera coordinates [-1000, 1000]; true when the
 * camera took it.
 */
public interface FocusHandler {
    boolean focus(Rect area);
}
