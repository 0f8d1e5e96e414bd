package com.velbeno.gifshow.widget.reduce;

import android.view.View;

/**
 * The panel's action: fewer works like this one.
 */
public final class ReduceDetailClickListener implements View.OnClickListener {
    private final ReduceHelper helper;

    public ReduceDetailClickListener(ReduceHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        helper.submit();
    }
}
