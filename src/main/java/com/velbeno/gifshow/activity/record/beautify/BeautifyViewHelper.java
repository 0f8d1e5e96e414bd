/*
 * Keeps a beautify button's beauty flag, filter flag, filter config and loading spin as tags on
 * the View itself, so every method is static and no fields are shared. Both update methods store a
 * flag, recompute the combined state through getBeautyState and pass whether it is nonzero to
 * applyEnabledState, which sets enabled, touchable and alpha together. startRotation stores one
 * spinning animator set under its own tag, which isRotating reads. That spin repeats until
 * stopRotation cancels it.
 */
package com.velbeno.gifshow.activity.record.beautify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.velbeno.gifshow.record.FilterConfig;
import com.velbeno.gifshow.record.view.ScaleImageView;
import com.velbeno.utility.AnimationHelper;
import com.velbeno.utility.Log;

public final class BeautifyViewHelper {

  /**
   * Distinct resource ids act as tag keys, so the three keyed tags and the unkeyed config tag
   * never overwrite each other.
   */
  private static final int beautyTagKey = com.kwai.mercury.R.id.state_tag_1;
  private static final int filterTagKey = com.kwai.mercury.R.id.state_tag_3;
  private static final int animatorTagKey =
      com.kwai.mercury.R.id.animator_tag;

  /** 美化开关的状态 {@code true}开（美化开），{@code false}关（美化关） */
  public static void updateBeautyState(View beautifyView, boolean state) {
    Log.debug("BeautifyViewHelper", "updateBeautifyViewBeautyState: " + state);
    // Recomputing from both tags means turning beauty off leaves the view usable while the filter
    // is on: beauty false and filter true gives state 2, so the view stays enabled at alpha 1.0.
    beautifyView.setTag(beautyTagKey, state);
    applyEnabledState(beautifyView, getBeautyState(beautifyView) != 0);
  }

  /** 滤镜开关的状态 {@code true}开（滤镜开），{@code false}关（滤镜关） */
  public static void updateFilterState(View beautifyView, boolean state) {
    Log.debug("BeautifyViewHelper", "updateBeautifyViewFilterState: " + state);
    beautifyView.setTag(filterTagKey, state);
    applyEnabledState(beautifyView, getBeautyState(beautifyView) != 0);
  }

  public static void setFilterConfig(View beautifyView, FilterConfig config) {
    // Uses the View's default tag slot, which is separate from the keyed slots, so the switch
    // flags are untouched.
    beautifyView.setTag(config);
  }

  /**
   * The parameter is true when any switch is on, not only the filter. Touchable follows it too.
   */
  private static void applyEnabledState(View beautifyView, boolean filterState) {
    beautifyView.setEnabled(filterState);
    if (beautifyView instanceof ScaleImageView) {
      ((ScaleImageView) beautifyView).setTouchable(filterState);
    }
    if (filterState) {
      beautifyView.setAlpha(1.0f);
    } else {
      beautifyView.setAlpha(0.4f);
    }
  }

  /**
   * 美化开关的状态 {@code 0}无，{@code 1}美化开（滤镜关），{@code 2}滤镜开（美化关），{@code 3}美化开（滤镜开）
   *
   * @return 美化开关的状态
   */
  public static int getBeautyState(View beautifyView) {
    if (beautifyView != null) {
      // Boolean.TRUE.equals counts a missing (null) tag as off, so a view that was never updated
      // reports 0.
      boolean beautyState = Boolean.TRUE.equals(beautifyView.getTag(beautyTagKey));
      boolean filterState = Boolean.TRUE.equals(beautifyView.getTag(filterTagKey));
      if (beautyState && filterState) {
        return 3;
      } else if (beautyState) {
        return 1;
      } else if (filterState) {
        return 2;
      }
    }
    return 0;
  }

  public static boolean isFilterSelected(View beautifyView) {
    return beautifyView != null && Boolean.TRUE.equals(beautifyView.getTag(filterTagKey));
  }

  /**
   * @return 判断是否处于 旋转中
   */
  public static boolean isRotating(View beautifyView) {
    if (beautifyView == null) {
      return false;
    }
    AnimatorSet oldAnimatorSet = (AnimatorSet) beautifyView.getTag(animatorTagKey);
    return oldAnimatorSet != null && oldAnimatorSet.isRunning();
  }

  public static void startRotation(final View beautifyView) {

    if (beautifyView == null) {
      return;
    }
    AnimatorSet oldAnimatorSet = (AnimatorSet) beautifyView.getTag(animatorTagKey);

    // The tag holds a set only between the spin's start and end callbacks, so a running tagged set
    // means a spin is already in progress and nothing new is added.
    final AnimatorSet animatorSet = oldAnimatorSet == null ? new AnimatorSet() : oldAnimatorSet;
    if (animatorSet != null && animatorSet.isRunning()) {
      return;
    }

    ObjectAnimator objectAnimator =
        ObjectAnimator.ofFloat(beautifyView, View.ROTATION, 0.0F, 360.0F);
    objectAnimator.setDuration(500L);
    // With infinite repeats, each 500 ms turn goes from 0 to 360 degrees and the animation never
    // ends by itself; only a cancel reaches onAnimationEnd.
    objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);

    objectAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            // The set is tagged when playing starts rather than before, so isRotating and
            // stopRotation see it only once it is actually running.
            beautifyView.setTag(animatorTagKey, animatorSet);
            beautifyView.setRotation(0.0F);
            beautifyView.setBackgroundResource(
                com.kwai.mercury.R.drawable.record_button_bg_loading);
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // Android calls onAnimationEnd after a cancel, so the tag, rotation and background are
            // also reset when stopRotation cancels the spin.
            beautifyView.setTag(animatorTagKey, null);
            beautifyView.setRotation(0.0F);
            beautifyView.setBackgroundResource(com.kwai.mercury.R.drawable.black_round_bg);
          }
        });

    animatorSet.play(objectAnimator);

    AnimationHelper.bindToView(animatorSet, beautifyView).start();
  }

  public static void stopRotation(View view) {

    if (view == null) {
      return;
    }
    AnimatorSet animatorSet = (AnimatorSet) view.getTag(animatorTagKey);

    if (animatorSet != null && animatorSet.isRunning()) {
      // A set that is tagged but not running is left alone.
      animatorSet.cancel();
    }
  }
}
