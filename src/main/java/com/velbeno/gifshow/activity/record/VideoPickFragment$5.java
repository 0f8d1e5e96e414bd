/*
 * Per-frame listener for enterPreviewMode's animation. It interpolates the app bar height and the
 * image viewer's square size from their captured starting values towards targetSize, and it
 * interpolates the viewer's left and top margins towards zero.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class VideoPickFragment$5 implements ValueAnimator.AnimatorUpdateListener {
    final int originalImageHeight;
    final ViewGroup.MarginLayoutParams params;
    final int startLeftMargin;
    final VideoPickFragment fragment;
    final int startTopMargin;
    final int targetSize;
    final int originalAppBarHeight;

    VideoPickFragment$5(VideoPickFragment fragment, int targetSize, int originalAppBarHeight, int originalImageHeight,
            ViewGroup.MarginLayoutParams params, int startLeftMargin, int startTopMargin) {
        this.fragment = fragment;
        this.targetSize = targetSize;
        this.originalAppBarHeight = originalAppBarHeight;
        this.originalImageHeight = originalImageHeight;
        this.params = params;
        this.startLeftMargin = startLeftMargin;
        this.startTopMargin = startTopMargin;
    }

    // The animated value runs from 100 down to 0, shrinking the start sizes towards targetSize
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Value 100 reproduces the starting sizes and value 0 gives targetSize; with a 600 start,
        // a 1200 target and value 50: 1200 + (600 - 1200) * 0.5 = 900; margins at 50 are half
        // their start.
        int appBarHeight = (int) (targetSize + (originalAppBarHeight - targetSize) * value / 100f);
        int imageHeight = (int) (targetSize + (originalImageHeight - targetSize) * value / 100f);
        params.height = imageHeight;
        // Width copies height so the viewer stays square on every frame.
        params.width = imageHeight;
        params.leftMargin = (int) (startLeftMargin * value / 100f);
        params.topMargin = (int) (value * startTopMargin / 100f);
        // Only the app bar is asked to lay out again here; VideoPickFragment$6 calls requestLayout
        // on the viewer when the animation ends.
        fragment.mAppBarLayout.getLayoutParams().height = appBarHeight;
        fragment.mAppBarLayout.requestLayout();

    }
}
