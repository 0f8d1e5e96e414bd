package com.velbeno.gifshow.activity.record;

/**
 * Runs a while after the last frame edit on the joint screen: binds the player again so it plays
 * the edited frames. A newer edit marks the older one cancelled.
 */
final class PendingRunnable implements Runnable {
    private final JointActivity activity;
    boolean cancelled;

    PendingRunnable(JointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!cancelled && !activity.isFinishing()) {
            activity.bindPlayer();
        }
    }
}
