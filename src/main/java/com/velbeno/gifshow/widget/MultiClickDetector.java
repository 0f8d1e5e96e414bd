/*
 * Groups rapid clicks into one callback. Each click bumps clickCount and restarts a 300 ms delayed
 * message on a handler bound to the constructing thread's looper. Only when no further click
 * arrives in time does the listener get the view and the count, which then resets to 0.
 */
package com.velbeno.gifshow.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public final class MultiClickDetector implements View.OnClickListener {
    final OnMultiClickListener listener;
    int clickCount;
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 0) {
                MultiClickDetector.this.listener.onMultiClick((View) msg.obj, MultiClickDetector.this.clickCount);
                MultiClickDetector.this.clickCount = 0;
            }
        }
    };
    private long delayMillis = 300L;

    public MultiClickDetector(OnMultiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Example: taps at 0, 200 and 450 ms each cancel the pending message, so a single
        // onMultiClick with count 3 fires at 750 ms.
        this.clickCount++;
        this.handler.removeMessages(0);
        this.handler.sendMessageDelayed(Message.obtain(this.handler, 0, v), this.delayMillis);
    }

    public interface OnMultiClickListener {
        void onMultiClick(View view, int clickCount);
    }
}
