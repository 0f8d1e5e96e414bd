package com.velbeno.gifshow.util.guide;

import android.content.Context;
import android.view.View;

import com.velbeno.gifshow.entity.Photo;

import java.lang.ref.WeakReference;

/**
 * The slide guide of the photo detail list: the hint over a photo that more follow below. The
 * page guide shows once after install; after that the guide shows on the photo that asks for it
 * and fades as the list scrolls away from it.
 */
public final class GuideHelper {
  private static final String PREFS = "guide_helper";
  private static final String KEY_PAGE_GUIDE_SHOWN = "page_guide_shown";

  private static int visiblePosition = -1;
  private static WeakReference<View> visibleGuide;

  private GuideHelper() {}

  public static void hideGuide(View guideView) {
    if (guideView != null) {
      guideView.setVisibility(View.GONE);
      View shown = visibleGuide != null ? visibleGuide.get() : null;
      if (shown == guideView) {
        visibleGuide = null;
        visiblePosition = -1;
      }
    }
  }

  /** Shows the page guide the first time only; false once it has been shown. */
  public static boolean tryShowGuide(Context context, View guideView, Photo photo) {
    if (guideView == null
        || context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PAGE_GUIDE_SHOWN, false)) {
      return false;
    }
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PAGE_GUIDE_SHOWN, true).apply();
    guideView.setAlpha(1.0f);
    guideView.setVisibility(View.VISIBLE);
    return true;
  }

  /** A guide of the item itself; the detail items of this build carry none. */
  public static boolean tryShowItemGuide(Context context, View itemView, Photo photo, int index) {
    return false;
  }

  public static void showGuide(Context context, View guideView, Photo photo, int index) {
    if (guideView == null) {
      return;
    }
    guideView.setAlpha(1.0f);
    guideView.setVisibility(View.VISIBLE);
    visibleGuide = new WeakReference<>(guideView);
    visiblePosition = index;
  }

  public static boolean isGuideVisible(int position) {
    View shown = visibleGuide != null ? visibleGuide.get() : null;
    return shown != null && visiblePosition == position && shown.getVisibility() == View.VISIBLE;
  }

  public static void setGuideAlpha(int position, float alpha) {
    View shown = visibleGuide != null ? visibleGuide.get() : null;
    if (shown != null && visiblePosition == position) {
      shown.setAlpha(alpha);
    }
  }
}
