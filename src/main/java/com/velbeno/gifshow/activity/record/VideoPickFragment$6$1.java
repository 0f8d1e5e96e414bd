/*
 * Posted by VideoPickFragment$6 after the viewer is resized. It passes the viewer's current
 * drawable to loaderCallback.onImageLoaded when K is false, the activity is alive and that
 * drawable is a BitmapDrawable.
 */
package com.velbeno.gifshow.activity.record;

import android.graphics.drawable.BitmapDrawable;

final class VideoPickFragment$6$1 implements Runnable {
    final VideoPickFragment$6 listener;

    VideoPickFragment$6$1(VideoPickFragment$6 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The check runs when the posted task executes, so an activity finished in between is
        // skipped; a null drawable also fails the instanceof test.
        if (!listener.fragment.K && listener.fragment.getActivity() != null && !listener.fragment.getActivity().isFinishing()
                && listener.fragment.mImageViewer.getDrawable() instanceof BitmapDrawable) {
            listener.fragment.loaderCallback.onImageLoaded(listener.fragment.mImageViewer.getDrawable());
        }
    }
}
