/*
 * Touch listener on the image viewer. While the app bar is scrolled up by more than 10 pixels,
 * each event goes to the same listener that onCreateView installed on the app bar, and the event
 * is reported as consumed. Otherwise the viewer keeps the event and only the guide-line overlay
 * reacts: ACTION_DOWN fades it in over 250 ms, and ACTION_UP or ACTION_CANCEL fades it out.
 * Exceptions are printed and swallowed.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.velbeno.gifshow.widget.GuideLinePhotoView;
import com.velbeno.gifshow.widget.GuideLinePhotoView$2;
import com.velbeno.gifshow.widget.GuideLinePhotoView$3;
import com.velbeno.gifshow.widget.GuideLinePhotoView$4;
import com.velbeno.gifshow.widget.nestscroll.CustomAppBarBehavior;

final class VideoPickFragment$18 implements View.OnTouchListener {
    final VideoPickFragment fragment;

    VideoPickFragment$18(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean dispatched = false;
        if (fragment.mImageViewer != null) {
            try {
                // An offset of -5 still counts as a viewer gesture; -11 forwards the touch to the
                // app bar listener.
                CustomAppBarBehavior behavior = fragment.getAppBarBehavior();

                // While the app bar is scrolled away, touches on the image go to the app bar
                if (behavior != null && behavior.getTopAndBottomOffset() < -10) {
                    if (fragment.appBarTouchListener != null) {
                        fragment.appBarTouchListener.onTouch(v, event);
                    }
                    dispatched = true;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        // Fade the guide lines out
                        GuideLinePhotoView imageViewer = fragment.mImageViewer;
                        // Each animator is built once and then reused; fade-out is only built once
                        // a guide-line drawable exists, and its start is guarded separately
                        // because the drawable may never appear.
                        if (imageViewer.fadeOutAnimator == null && imageViewer.guideLineDrawable != null) {
                            // The drawable's alpha is animated by property name, from fully opaque
                            // 255 to 0.
                            imageViewer.fadeOutAnimator = ObjectAnimator.ofInt(imageViewer.guideLineDrawable, "alpha", 255, 0);
                            imageViewer.fadeOutAnimator.setDuration(250L);
                            imageViewer.fadeOutAnimator.addListener(new GuideLinePhotoView$3(imageViewer));
                            imageViewer.fadeOutAnimator.addUpdateListener(new GuideLinePhotoView$4(imageViewer));
                        }
                        if (imageViewer.fadeOutAnimator != null) {
                            imageViewer.fadeOutAnimator.start();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Fade the guide lines in
                        GuideLinePhotoView imageViewer = fragment.mImageViewer;
                        // The visibility flag is set even without a drawable; only the fade-in
                        // itself needs one.
                        imageViewer.guideLineVisible = true;
                        if (imageViewer.guideLineDrawable != null) {
                            if (imageViewer.fadeInAnimator == null) {
                                imageViewer.fadeInAnimator = ObjectAnimator.ofInt(imageViewer.guideLineDrawable, "alpha", 0, 255);
                                imageViewer.fadeInAnimator.setDuration(250L);
                                imageViewer.fadeInAnimator.addUpdateListener(new GuideLinePhotoView$2(imageViewer));
                            }
                            imageViewer.fadeInAnimator.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the viewer's own touch handling, with the 0.75 to 3 scale range set
        // in onCreateView, run as well.
        return dispatched;
    }
}
