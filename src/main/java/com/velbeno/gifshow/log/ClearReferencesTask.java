package com.velbeno.gifshow.log;

/**
 * Run on the log thread when a page that logs no page view comes up: the refer page and element
 * kept for the next event are dropped, so later events do not name a page left behind.
 */
public final class ClearReferencesTask implements Runnable {
    final LogManager logManager;

    public ClearReferencesTask(LogManager logManager) {
        this.logManager = logManager;
    }

    @Override
    public final void run() {
        logManager.pendingContent = null;
        logManager.pendingAction = null;
    }
}
