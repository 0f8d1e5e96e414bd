/*
 * Adapts the fragment's camera session to FocusHandler: focus passes the rectangle to
 * cameraSession.focusAtRect and returns its result unchanged.
 */
package com.velbeno.gifshow.activity.record;

import android.graphics.Rect;

import com.velbeno.gifshow.media.recorder.FocusHandler;

final class CameraFragment$11 implements FocusHandler {
    final CameraFragment fragment;

    CameraFragment$11(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean focus(Rect rect) {
        return this.fragment.cameraSession.focusAtRect(rect);
    }
}
