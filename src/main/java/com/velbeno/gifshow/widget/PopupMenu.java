package com.velbeno.gifshow.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/**
 * A layout shown over the whole activity in a popup; once it is laid out, onPopupReady lets the
 * caller place its views. A tap anywhere closes it.
 */
public class PopupMenu {
    public final Activity activity;
    public final PopupWindow popup;

    public PopupMenu(Activity activity, int layoutRes) {
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(layoutRes, null);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /** Called once the content is laid out, so views can be placed by their sizes. */
    public void onPopupReady(PopupMenu menu) {
    }

    public void show() {
        final View content = popup.getContentView();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onPopupReady(PopupMenu.this);
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }
}
