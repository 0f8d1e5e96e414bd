/*
 * A RecyclerView whose left and right fading edges can be turned on separately. The view's single
 * horizontal fading-edge switch is on whenever either side is on, and the strength overrides
 * return zero for a side that is turned off.
 */
package com.velbeno.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A horizontal list whose left and right edges can each fade out.
 */
public class CustomFadeEdgeRecyclerView extends RecyclerView {
    private boolean leftFadingEdge;
    private boolean rightFadingEdge;

    public CustomFadeEdgeRecyclerView(Context context) {
        super(context);
    }

    public CustomFadeEdgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableLeftFadingEdge(boolean enable) {
        leftFadingEdge = enable;
        // Each setter works the shared switch out again from both flags, so turning one side off
        // leaves the other side still fading.
        setHorizontalFadingEdgeEnabled(leftFadingEdge || rightFadingEdge);
    }

    public void setEnableRightFadingEdge(boolean enable) {
        rightFadingEdge = enable;
        setHorizontalFadingEdgeEnabled(leftFadingEdge || rightFadingEdge);
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return leftFadingEdge ? super.getLeftFadingEdgeStrength() : 0f;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return rightFadingEdge ? super.getRightFadingEdgeStrength() : 0f;
    }
}
