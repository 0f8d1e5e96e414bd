/*
 * A vertical, horizontally centred block of icon, title and button for a list row, built in code.
 * showTips and showTipsWithButton refill the same three views, so one instance can be reused for
 * each empty state.
 */
package com.velbeno.gifshow.profile;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The profile list's empty-page tips under the header: a picture, a title and an optional
 * button.
 */
final class TipsView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final Button button;

    TipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Uses AbsListView params because the view sits in a list; -1 and -2 are the platform's
        // match_parent and wrap_content.
        setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // Gives 24 dp of padding above and below; at density 2.0 that is 48 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        this.iconView = new ImageView(context);
        addView(this.iconView, new LayoutParams(-2, -2));
        this.titleView = new TextView(context);
        this.titleView.setGravity(Gravity.CENTER);
        addView(this.titleView, new LayoutParams(-2, -2));
        this.button = new Button(context);
        // The button starts hidden; only showTipsWithButton shows it.
        this.button.setVisibility(View.GONE);
        addView(this.button, new LayoutParams(-2, -2));
    }

    Button getButton() {
        return this.button;
    }

    TextView getTitleView() {
        return this.titleView;
    }

    void showTips(CharSequence title, int iconRes) {
        this.iconView.setImageResource(iconRes);
        this.titleView.setText(title);
        // Hides a button left visible by an earlier showTipsWithButton call.
        this.button.setVisibility(View.GONE);
    }

    void showTipsWithButton(CharSequence title, int iconRes, CharSequence buttonText, View.OnClickListener listener) {
        showTips(title, iconRes);
        this.button.setText(buttonText);
        this.button.setOnClickListener(listener);
        this.button.setVisibility(View.VISIBLE);
    }
}
