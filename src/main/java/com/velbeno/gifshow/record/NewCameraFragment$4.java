package com.velbeno.gifshow.record;

import android.view.View;

final class NewCameraFragment$4 implements View.OnClickListener {
    final NewCameraFragment this$0;

    NewCameraFragment$4(NewCameraFragment newCameraFragment) {
        this.this$0 = newCameraFragment;
    }

    @Override
    public final void onClick(View v) {
        // The hint's close button behaves like the page's close button: it logs the click, offers
        // it to the presenters, then finishes.
        this.this$0.back();
    }
}
