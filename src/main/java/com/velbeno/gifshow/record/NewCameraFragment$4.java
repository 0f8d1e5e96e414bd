/*
 * Routes a click on the permission hint's close button to the fragment's back handling, the same
 * path the main close button uses.
 */
package com.velbeno.gifshow.record;

import android.view.View;

final class NewCameraFragment$4 implements View.OnClickListener {
    final NewCameraFragment fragment;

    NewCameraFragment$4(NewCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.back();
    }
}
