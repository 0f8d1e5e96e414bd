/*
 * Frame layout that looks up two child views by id after inflation, then sets both children's
 * opacity in one call through setAlphas. The child references are filled only in onFinishInflate,
 * so setAlphas works only after the layout has been inflated with both children present.
 */
package com.velbeno.gifshow.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FollowImageView extends FrameLayout {

    private View mainView;
    private View altView;

    public FollowImageView(Context context) {
        super(context);
    }

    public FollowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = findViewById(2131494876);
        altView = findViewById(2131495076);
    }

    public final void setAlphas(float mainAlpha, float altAlpha) {
        mainView.setAlpha(mainAlpha);
        altView.setAlpha(altAlpha);
    }
}
