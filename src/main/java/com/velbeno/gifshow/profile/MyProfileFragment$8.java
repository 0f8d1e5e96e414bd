package com.velbeno.gifshow.profile;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MyProfileFragment$8 implements View.OnLayoutChangeListener {
    MyProfileFragment$8(MyProfileFragment fragment, View container, View spacer, TextView nameView, TextView countView) {
        this.fragment = fragment;
        this.container = container;
        this.spacer = spacer;
        this.nameView = nameView;
        this.countView = countView;
    }

    final MyProfileFragment fragment;
    final View container;
    final View spacer;
    final TextView nameView;
    final TextView countView;

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                     int oldBottom) {
        // Runs once: it is removed first, so the size changes below do not trigger it again.
        this.container.removeOnLayoutChangeListener(this);
        LinearLayout.LayoutParams spaceLayout = (LinearLayout.LayoutParams) this.spacer.getLayoutParams();
        // Width left for both labels is the container width minus the spacer width and its
        // margins. The fitted size is capped at both labels' current sizes, so text can only shrink,
        // and both labels get the same size.
        int maxWidth = this.container.getWidth() - this.spacer.getWidth()
                - spaceLayout.leftMargin - spaceLayout.rightMargin;
        float proper = this.fragment.textFitter.fit(this.nameView.getPaint(), maxWidth, this.nameView.getText().toString() + " " + this.countView.getText().toString());
        proper = Math.min(proper, Math.min(this.nameView.getTextSize(), this.countView.getTextSize()));
        this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, proper);
        this.countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, proper);
        this.countView.post(new MyProfileFragment$8$1(this));
    }
}
