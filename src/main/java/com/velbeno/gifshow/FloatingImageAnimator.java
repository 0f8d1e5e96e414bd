/*
 * Holds the shared state for moving image views down a container: the lower edge, the delay range,
 * the speed divisor, the pause flag and the handler that reposts each step. It also builds step
 * messages tagged with this object's hash code.
 */
package com.velbeno.gifshow;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Random;

public final class FloatingImageAnimator {
    public Handler handler;
    float bottomY;
    public ViewGroup container;
    public int speedDivisor = 36;
    public Random random = new Random();
    public boolean paused = false;
    long minDelay = 400;
    long maxDelay = 1200;

    public FloatingImageAnimator(ViewGroup viewGroup) {
        this.container = viewGroup;
        // Read once here, so a container that is not laid out yet (getBottom() of 0) gives a
        // bottomY of 10.
        this.bottomY = (float) (viewGroup.getBottom() + 10);
    }

    public final Message createMessage(ImageView imageView) {
        Message message = new Message();
        message.what = hashCode();
        message.obj = imageView;
        return message;
    }
}
