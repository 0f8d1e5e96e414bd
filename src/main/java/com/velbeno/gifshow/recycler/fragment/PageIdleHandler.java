/*
 * An idle callback queued by BaseFragment.onProgress. It reads and writes the fragment's
 * package-private pageState and pageLogged directly.
 */
package com.velbeno.gifshow.recycler.fragment;

import android.os.MessageQueue;

import com.velbeno.gifshow.log.LogReporter;

/** Logs the page view of the fragment once the message queue goes idle. */
final class PageIdleHandler implements MessageQueue.IdleHandler {
    final BaseFragment fragment;
    final int          state;

    PageIdleHandler(BaseFragment fragment, int state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override public final boolean queueIdle() {
        // Does nothing if stats are off, the entry is already logged, or the fragment is no longer
        // added.
        if (fragment.shouldLogPageView() && fragment.isAdded()) {
            // A first view logs the time since resume with type 1; any later view logs zero time
            // with type 3.
            if (fragment.pageState == 0) {
                LogReporter.bindTagInfo(fragment.getView(), fragment.getPageUrl(), "", fragment.getPageType(), fragment.getPageSource())
                        .logViewEvent(fragment.getView(), fragment.getPageDuration(), state, 1, null, null);
            } else {
                LogReporter.bindTagInfo(fragment.getView(), fragment.getPageUrl(), "", fragment.getPageType(), fragment.getPageSource())
                        .logViewEvent(fragment.getView(), 0L, state, 3, null, null);
            }
            fragment.pageState = state;
            fragment.pageLogged = true;
        }
        // Returning false removes the handler after this single run.
        return false;
    }
}
