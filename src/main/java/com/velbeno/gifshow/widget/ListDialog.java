package com.velbeno.gifshow.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Joins a view to what a tap on it starts: bind and attach make a tap report the view and its item
 * index (0 for a single view) to a ListCallback. apply paints a button's pressed feedback: with
 * dimming on, the button dims while held.
 */
public final class ListDialog {
    /** Told which view was tapped and its item index. */
    public interface ListCallback {
        void onItemClick(View view, int position);
    }

    /** How a button shows that it is held. */
    public static final class PainterOption {
        public final boolean dimWhenPressed;

        public PainterOption(boolean dimWhenPressed) {
            this.dimWhenPressed = dimWhenPressed;
        }
    }

    private ListDialog() {
    }

    public static void bind(View view, final ListCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(v, 0);
            }
        });
    }

    public static void attach(View view, ListCallback callback) {
        bind(view, callback);
    }

    public static void apply(View button, final PainterOption option) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                boolean held = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                v.setAlpha(option.dimWhenPressed && held ? 0.5f : 1f);
                return false;
            }
        });
    }
}
