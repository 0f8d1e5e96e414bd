/*
 * Forwards a click on the R.id.iu view, as wired by the view binder, to the fragment's
 * switchCamera; the Butter Knife base class drops rapid repeat clicks first.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CameraFragment$$ViewBinder$5 extends DebouncingOnClickListener {
    final CameraFragment$$ViewBinder binder;
    final CameraFragment fragment;

    CameraFragment$$ViewBinder$5(CameraFragment$$ViewBinder binder, CameraFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.switchCamera();
    }
}
