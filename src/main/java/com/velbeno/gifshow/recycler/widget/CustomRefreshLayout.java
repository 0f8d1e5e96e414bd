/*
 * Supplies the refresh layout's two parts: a drag converter that halves the pull distance, and a
 * CustomRefreshView as the status view. Both factory methods build a new object on each call.
 */
package com.velbeno.gifshow.recycler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velbeno.widget.refresh.DragDistanceConverter;
import com.velbeno.widget.refresh.RefreshLayout;

public class CustomRefreshLayout extends RefreshLayout {
    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // com.velbeno.widget.refresh.RefreshLayout
    protected final DragDistanceConverter createDragDistanceConverter() {
        // A 100-pixel pull becomes 50 pixels.
        return new HalfPullDamping();
    }

    @Override // com.velbeno.widget.refresh.RefreshLayout
    protected final View createRefreshView() {
        return new CustomRefreshView(getContext());
    }
}
