/*
 * Binds CameraActivity's tab strip and indicator view by id when constructed, and clears them
 * along with the activity reference in unbind.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.record.view.CameraHorizontalScrollView;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity activity;

    public CameraActivity_ViewBinding(CameraActivity target, View view) {
        super();
        this.activity = target;
        target.mTabView = Utils.findRequiredViewAsType(view, 2131493008, "field \'mTabView\'",
                CameraHorizontalScrollView.class);
        target.mIndicatorView = Utils.findRequiredView(view, 2131494684, "field \'mIndicatorView\'");
    }

    @Override
    public void unbind() {
        CameraActivity target = this.activity;
        // A null activity means unbind already ran, so a second call throws instead of clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.mTabView = null;
            target.mIndicatorView = null;
        }
    }
}
