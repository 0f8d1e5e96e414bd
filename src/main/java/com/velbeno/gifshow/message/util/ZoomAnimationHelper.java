/*
 * Plays a 220 ms exit animation: the image view scales up about its centre while fading out, and a
 * black backdrop layout is shown and faded out alongside it. The end scale is derived from the
 * image message's size fitted into the given bounds. The caller's listener is attached only to the
 * view's animation set.
 */
package com.velbeno.gifshow.message.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.kwai.imsdk.internal.util.ImageFileUtil;
import com.kwai.imsdk.message.ImageMessage;
import com.velbeno.gifshow.image.KwaiZoomImageView;

public abstract class ZoomAnimationHelper {
  public static void playZoomAnimation(final View layout, KwaiZoomImageView view, ImageMessage imageMessage, int widthMax, int widthMin, int heightMax, int heightMin, Animator.AnimatorListener listener) {
    // A missing message or a zero dimension returns with no animation, and the listener never
    // fires.
    if (imageMessage == null || imageMessage.getWidth() == 0 || imageMessage.getHeight() == 0) {
      return;
    }
    Point point = ImageFileUtil.getScaledSize(imageMessage.getWidth(), imageMessage.getHeight(), widthMax, widthMax, widthMin, widthMin);
    // Height is divided by heightMax, or width by heightMin when landscape; e.g. scaled 300x600
    // with heightMax 600 gives 0.5 (end scale 1.0), and 600x300 with heightMin 200 gives 3 (end
    // scale 6).
    float size = (float) point.y / ((float) heightMax);
    if (point.x > point.y) {
      size = (float) point.x / ((float) heightMin);
    }
    // The pivot uses the view's current laid-out size, so the view must already be measured for
    // the zoom to centre.
    view.setPivotX(view.getWidth() / 2);
    view.setPivotY(view.getHeight() / 2);
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1F, size * 2f);
    ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1F, size * 2f);
    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1F, 0F);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.playTogether(animatorX, animatorY, animatorAlpha);
    animatorSet.setDuration(220L);
    animatorSet.addListener(listener);
    animatorSet.start();

    // The backdrop fades linearly in parallel with the view and is left VISIBLE at alpha 0
    // afterwards.
    layout.setVisibility(View.VISIBLE);
    layout.setBackgroundColor(Color.BLACK);
    ObjectAnimator animatorLayoutAlpha = ObjectAnimator.ofFloat(layout, "alpha", 1F, 0F);
    animatorLayoutAlpha.setDuration(220L);
    animatorLayoutAlpha.setInterpolator(new LinearInterpolator());
    animatorLayoutAlpha.start();
  }
}
