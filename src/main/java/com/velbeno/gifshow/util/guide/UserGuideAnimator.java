/*
 * Drives an on-screen guide: the constructor inflates a layout holding a ripple view and a hint
 * text, and startCycle plays a 1570 ms ripple through RippleUpdateListener. When a cycle ends, the
 * handler waits 500 ms, and while cycleCount is under 4 it counts up and plays again; otherwise it
 * fades the hint text out over 400 ms and removes the root view from its parent. Each delayed step
 * first checks isAttached, so detaching the root view stops the sequence. With cycleCount starting
 * at 0, a first call to startCycle yields five ripple cycles, counts 0 through 4.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;

import java.util.HashMap;

public final class UserGuideAnimator {
    ValueAnimator animator;
    UserGuideAnnularView annularView;
    ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    Context context;
    /**
     * Read at each cycle end; raised by the delayed restart and by CycleEndListener.
     */
    int cycleCount = 0;
    /**
     * Holds dp-to-pixel results keyed by the dp value; filled only by cachedPx.
     */
    HashMap<Float, Integer> colorCache = new HashMap();
    IntEvaluator intEvaluator = new IntEvaluator();
    TextView hintText;
    View rootView;

    public UserGuideAnimator(Context context) {
        this.context = context;
        rootView = EdgeSlopUtils.inflateView(this.context, R.layout.user_guide_animator);
        rootView.setId(2131493058);
        annularView = (UserGuideAnnularView) rootView.findViewById(R.id.user_guide_annular);
        hintText = (TextView) rootView.findViewById(R.id.user_guide_hint);
    }

    // Converts a dp value to pixels, caching the result per value
    static int cachedPx(UserGuideAnimator userGuideAnimator, float value) {
        // Each distinct dp value is converted once per guide; RippleUpdateListener asks for the
        // same few values on every frame.
        if (userGuideAnimator.colorCache.containsKey(Float.valueOf(value))) {
            return userGuideAnimator.colorCache.get(Float.valueOf(value)).intValue();
        }
        int res = UiUtils.dpToPx(userGuideAnimator.context, value);
        userGuideAnimator.colorCache.put(Float.valueOf(value), Integer.valueOf(res));
        return res;
    }

    static void startCycle(final UserGuideAnimator userGuideAnimator) {
        // Each call replaces the animator field with a new animator and new listeners, so the
        // field holds the most recent cycle or fade animator.
        userGuideAnimator.animator = ValueAnimator.ofInt(new int[]{0, 1570});
        userGuideAnimator.animator.setDuration(1570);
        userGuideAnimator.animator.addUpdateListener(new RippleUpdateListener(userGuideAnimator));
        userGuideAnimator.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A cycle ending with cycleCount 3 restarts as 4; the one ending with 4 goes to
                // the fade instead.
                if (userGuideAnimator.cycleCount < 4) {
                    AppUtils.postOnMainThreadDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (UserGuideAnimator.isAttached(userGuideAnimator)) {
                                userGuideAnimator.cycleCount = userGuideAnimator.cycleCount + 1;
                                UserGuideAnimator.startCycle(userGuideAnimator);
                            }
                        }
                    }, 500);
                } else {
                    AppUtils.postOnMainThreadDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (UserGuideAnimator.isAttached(userGuideAnimator)) {
                                userGuideAnimator.animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
                                userGuideAnimator.animator.setDuration(400);
                                userGuideAnimator.animator.addUpdateListener(new ColorFadeOutListener(userGuideAnimator));
                                userGuideAnimator.animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Checked again because the view may be detached during
                                        // the 400 ms fade, when getParent would be null.
                                        if (UserGuideAnimator.isAttached(userGuideAnimator)) {
                                            ((ViewGroup) userGuideAnimator.rootView.getParent()).removeView(userGuideAnimator.rootView);
                                        }
                                    }
                                });
                                userGuideAnimator.animator.start();
                            }
                        }
                    }, 500);
                }
            }
        });
        userGuideAnimator.animator.start();
    }

    static boolean isAttached(UserGuideAnimator userGuideAnimator) {
        return (userGuideAnimator.rootView == null || userGuideAnimator.rootView.getParent() == null) ? false : true;
    }
}
