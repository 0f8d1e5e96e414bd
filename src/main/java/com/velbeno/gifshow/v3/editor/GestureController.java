package com.velbeno.gifshow.v3.editor;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.EditorElement;

/**
 * Hides a panel while the user moves an element on the editor, and shows it again once the
 * element has rested for END_DELAY_MS or the editor is tapped. The listener hears the start and
 * the end of each such gesture.
 */
public class GestureController implements GestureListener {
    static final long END_DELAY_MS = 500;

    public interface Listener {
        void onGestureStart();

        void onGestureEnd();
    }

    final View panel;
    final ImageEditor editor;
    final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean moving;
    private final Runnable endGesture = new Runnable() {
        @Override
        public void run() {
            end();
        }
    };

    public GestureController(View panel, ImageEditor editor, Listener listener) {
        this.panel = panel;
        this.editor = editor;
        this.listener = listener;
    }

    @Override
    public void onElementChanged() {
        if (!moving) {
            moving = true;
            if (panel != null) {
                panel.setVisibility(View.INVISIBLE);
            }
            if (listener != null) {
                listener.onGestureStart();
            }
        }
        handler.removeCallbacks(endGesture);
        handler.postDelayed(endGesture, END_DELAY_MS);
    }

    @Override
    public boolean checkVisibility(EditorElement selected) {
        if (!moving) {
            return false;
        }
        handler.removeCallbacks(endGesture);
        end();
        return true;
    }

    void end() {
        if (!moving) {
            return;
        }
        moving = false;
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onGestureEnd();
        }
    }
}
