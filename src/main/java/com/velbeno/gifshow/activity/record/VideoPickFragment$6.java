/*
 * End listener for enterPreviewMode's animation. At value 0 the per-frame listener left the viewer
 * at screen width plus dimen h2; this listener sets it to exactly screen width with zero margins.
 * It then posts VideoPickFragment$6$1 to re-run the image callback after that layout.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.PostingAnimatorListener;

final class VideoPickFragment$6 extends PostingAnimatorListener {
    final ViewGroup.MarginLayoutParams params;
    final VideoPickFragment fragment;

    VideoPickFragment$6(VideoPickFragment fragment, ViewGroup.MarginLayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public final void onEnd() {
        // Without an activity the screen width cannot be read, so the whole resize is skipped.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            params.width = DisplayUtils.getScreenWidth(activity);
            params.height = params.width;
            params.leftMargin = 0;
            params.topMargin = 0;
            fragment.mImageViewer.requestLayout();
            fragment.mImageViewer.post(new VideoPickFragment$6$1(this));
        }
    }
}
