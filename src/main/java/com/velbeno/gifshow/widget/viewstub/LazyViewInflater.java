package com.velbeno.gifshow.widget.viewstub;

import android.view.View;
import android.view.ViewStub;

/**
 * Inflates a ViewStub's layout the first time one of its views is asked for.
 */
public class LazyViewInflater {
    private final ViewStub viewStub;
    private View inflated;

    public LazyViewInflater(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    public boolean isInflated() {
        return inflated != null;
    }

    public View findView(int id) {
        if (inflated == null) {
            inflated = viewStub.inflate();
        }
        return inflated.getId() == id ? inflated : inflated.findViewById(id);
    }
}
