package com.velbeno.gifshow.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UsernameTextView extends FrameLayout {

    private View mainView;
    private View altView;

    public UsernameTextView(Context context) {
        super(context);
    }

    public UsernameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsernameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = findViewById(2131495072);
        altView = findViewById(2131495071);
    }

    public final void setAlphas(float mainAlpha, float altAlpha) {
        mainView.setAlpha(mainAlpha);
        altView.setAlpha(altAlpha);
    }
}
