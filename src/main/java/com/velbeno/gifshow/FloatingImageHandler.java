/*
 * Moves each posted ImageView 100 px down per message, fading it as it nears the animator's
 * bottomY, and removes it from the container once it passes that line. Each step reposts a new
 * message through the animator's handler after a short random delay. As a result, one message
 * chain drives one view until it is removed or the animator is paused.
 */
package com.velbeno.gifshow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;

public final class FloatingImageHandler extends Handler {
    final FloatingImageAnimator animator;

    public FloatingImageHandler(FloatingImageAnimator floatingImageAnimator, Looper looper) {
        super(looper);
        this.animator = floatingImageAnimator;
    }

    @Override
    public final void handleMessage(Message message) {
        // While paused, messages are dropped without being reposted, so every running chain ends
        // instead of resuming later.
        if (!this.animator.paused) {
            boolean isOwnMessage = false;
            if (message.what == this.animator.hashCode()) {
                isOwnMessage = true;
            }
            if (isOwnMessage) {
                ImageView imageView = (ImageView) message.obj;
                if (imageView.getY() > this.animator.bottomY) {
                    this.animator.container.removeView(imageView);
                } else {
                    imageView.setY(imageView.getY() + 100.0f);
                    // Alpha falls linearly with height. For example, with bottomY 1010 and a new Y
                    // of 505, alpha is 0.5.
                    imageView.setAlpha(1.0f - (imageView.getY() / this.animator.bottomY));
                    if (this.animator.handler != null) {
                        Handler handler = this.animator.handler;
                        Message nextMessage = this.animator.createMessage(imageView);
                        FloatingImageAnimator floatingImageAnimator = this.animator;
                        // Random delay between minDelay and maxDelay, scaled down by speedDivisor
                        floatingImageAnimator.random.setSeed(SystemClock.uptimeMillis() + floatingImageAnimator.random.nextLong());
                        // Needs maxDelay above minDelay, because the remainder divides by their
                        // difference. With 400 and 1200 the offset is 0 to 799, and long division
                        // by 36 gives delays of 11 to 33 ms.
                        long offset = Math.abs(floatingImageAnimator.random.nextLong() % (floatingImageAnimator.maxDelay - floatingImageAnimator.minDelay));
                        handler.sendMessageDelayed(nextMessage, (floatingImageAnimator.minDelay + offset) / this.animator.speedDivisor);
                    }
                }
            }
            super.handleMessage(message);
        }
    }
}
