package com.velbeno.gifshow.log.click;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.TrackedClickListener;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

import java.lang.reflect.Field;

/**
 * On every bind, routes clicks on the item and all its descendants through TrackedClickListener.
 */
public final class ClickTracker<T> extends RecyclerPresenter<T> {
  @Override
  protected final void onBind(T model, Object first) {
    super.onBind(model, first);
    attachClickTracking(rootView);
  }

  /**
   * Recurses depth-first into nested ViewGroups. Leaves are wrapped as found, and each group after
   * its children.
   */
  private void attachClickTracking(View itemView) {
    if (itemView instanceof ViewGroup) {
      for (int i = 0, size = ((ViewGroup) itemView).getChildCount(); i < size; i++) {
        View child = ((ViewGroup) itemView).getChildAt(i);
        if (child instanceof ViewGroup) {
          attachClickTracking(child);
        } else {
          wrapClickListener(child);
        }
      }
    }
    wrapClickListener(itemView);
  }

  private void wrapClickListener(final View view) {
    GifshowApplication.getAppContext();
    // Views without a log name are left untouched.
    if (TextUtils.isEmpty(LogManager.getViewName(view))) {
      return;
    }
    if (view.hasOnClickListeners()) {
      final View.OnClickListener listener = findOnClickListener(view);
      // A listener that is already wrapped is kept, so rebinding the same view does not nest
      // wrappers. A listener that cannot be read is left in place.
      if (listener == null || listener instanceof TrackedClickListener) {
        return;
      }
      // Only views that already have a listener get wrapped. Exceptions thrown by the original
      // listener are rethrown.
      view.setOnClickListener(new TrackedClickListener() {
        @Override
        public final void doClick(View v) {
          try {
            listener.onClick(v);
          } catch (Exception e) {
            throw e;
          }
        }
      });
    }
  }

  // Reads the listener currently set on the view through View.mListenerInfo.
  private static View.OnClickListener findOnClickListener(View v) {
    try {
      Class<?> viewClass = Class.forName("android.view.View");
      Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");
      Object listenerInfo = null;
      if (listenerInfoField != null) {
        listenerInfoField.setAccessible(true);
        listenerInfo = listenerInfoField.get(v);
      }
      Class<?> listenerInfoCls = Class.forName("android.view.View$ListenerInfo");
      Field onClickListenerField = listenerInfoCls.getDeclaredField("mOnClickListener");
      View.OnClickListener onClickListener = null;
      // Null when the view has no ListenerInfo yet or any reflective step throws.
      if (onClickListenerField != null && listenerInfo != null) {
        onClickListener = (View.OnClickListener) onClickListenerField.get(listenerInfo);
      }
      return onClickListener;
    } catch (Exception e) {
    }
    return null;
  }
}
