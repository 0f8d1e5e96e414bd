/*
 * Mirrors the permission hint's visibility onto the camera preview surface and broadcasts the
 * change on the default EventBus. A shown hint makes the surface INVISIBLE (4), and a hidden hint
 * makes it VISIBLE (0). The surface is touched only when its visibility differs. Hiding the hint
 * also refreshes the album thumbnail before the hidden event is posted.
 */
package com.velbeno.gifshow.record;

import com.velbeno.gifshow.record.event.PermissionHintHiddenEvent;
import com.velbeno.gifshow.record.event.PermissionHintShownEvent;

import org.greenrobot.eventbus.EventBus;

final class NewCameraFragment$5 implements CameraPermissionHintView.VisibilityListener {
    final NewCameraFragment fragment;

    NewCameraFragment$5(NewCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onVisibilityChanged(boolean visibility) {
        int visibility2;
        if (visibility) {
            visibility2 = 4;
        } else {
            visibility2 = 0;
        }
        if (this.fragment.mPreview.getSurfaceView().getVisibility() != visibility2) {
            this.fragment.mPreview.getSurfaceView().setVisibility(visibility2);
        }
        if (!visibility) {
            this.fragment.mayRefreshGlobalAlbumCache();
            EventBus.getDefault().post(new PermissionHintHiddenEvent());
            return;
        }
        EventBus.getDefault().post(new PermissionHintShownEvent());
    }
}
