package com.velbeno.gifshow.tips;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.kwai.mercury.R;

/**
 * Shows and hides the tips views (loading, failed, empty) over a list. A tips view goes into the
 * host itself when it is a plain container, else into the host's parent; each is tagged with its
 * type, so a type is shown at most once and can be hidden again.
 */
public final class TipsUtils {
  private TipsUtils() {}

  public static View showTips(View host, TipsType type) {
    ViewGroup container = container(host);
    View tips = container.findViewWithTag(type);
    if (tips == null) {
      tips = LayoutInflater.from(host.getContext()).inflate(layoutOf(type), container, false);
      tips.setTag(type);
      container.addView(tips);
    }
    return tips;
  }

  public static void hideTips(View host, TipsType[] types) {
    ViewGroup container = container(host);
    for (TipsType type : types) {
      View tips = container.findViewWithTag(type);
      if (tips != null) {
        container.removeView(tips);
      }
    }
  }

  public static void showTipsView(View host, View tipsView) {
    if (tipsView.getParent() == null) {
      container(host).addView(tipsView);
    }
  }

  public static void hideTipsView(View host, View tipsView) {
    if (tipsView.getParent() instanceof ViewGroup) {
      ((ViewGroup) tipsView.getParent()).removeView(tipsView);
    }
  }

  private static ViewGroup container(View host) {
    return host instanceof ViewGroup && !(host instanceof RecyclerView) && !(host instanceof AdapterView)
        ? (ViewGroup) host : (ViewGroup) host.getParent();
  }

  private static int layoutOf(TipsType type) {
    switch (type) {
      case LOADING_FAILED:
        return R.layout.tips_loading_failed;
      case EMPTY:
      case EMPTY_TAG_RECOMMEND:
        return R.layout.tips_empty;
      default:
        return R.layout.tips_loading;
    }
  }
}
