/*
 * Slide listener that runs only when the given fragment's activity exists and is not finishing; it
 * posts DetailEvent(5) on the default EventBus and then finishes that activity.
 */
package com.velbeno.gifshow.detail.fragment;

import com.velbeno.gifshow.detail.event.DetailEvent;
import com.velbeno.gifshow.widget.SwipeLayout;

import org.greenrobot.eventbus.EventBus;

final class ExitSwipeListener implements SwipeLayout.OnSwipeListener {
    private final ListPhotosFragment fragment;

    @Override
    public final void onSlideEnd() {
        ListPhotosFragment fragment = this.fragment;
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            EventBus.getDefault().post(new DetailEvent(5));
            fragment.getActivity().finish();
        }
    }

    ExitSwipeListener(ListPhotosFragment fragment) {
        this.fragment = fragment;
    }
}
