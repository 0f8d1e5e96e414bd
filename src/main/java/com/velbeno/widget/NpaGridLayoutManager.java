/*
 * A GridLayoutManager whose supportsPredictiveItemAnimations always returns false, with only the
 * context and span count constructor.
 */
package com.velbeno.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager without predictive item animations (see NpaLinearLayoutManager).
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
