/*
 * Frame layout that finds two child views by id once it is inflated and lets callers set their two
 * opacities together with setAlphas. Both references come from onFinishInflate, so setAlphas needs
 * inflation, with those children, to have happened first.
 */
package com.velbeno.gifshow.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FollowTextView extends FrameLayout {

    private View mainView;
    private View altView;

    public FollowTextView(Context context) {
        super(context);
    }

    public FollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = findViewById(2131495079);
        altView = findViewById(2131495078);
    }

    public final void setAlphas(float mainAlpha, float altAlpha) {
        mainView.setAlpha(mainAlpha);
        altView.setAlpha(altAlpha);
    }
}
