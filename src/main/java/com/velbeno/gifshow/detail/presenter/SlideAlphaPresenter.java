/*
 * Fades a list item's overlay as the item scrolls through a segmented slide layout. It also
 * disables the overlay's clickable views while the overlay is mostly hidden. The constructor picks
 * the direction: with fadeOut, alpha is one minus the computed visibility. Binding collects
 * clickable views again and sets alpha fully on or off depending on whether this item is the
 * current one. Scroll, idle and pre-draw callbacks then recompute alpha from the item's distance
 * to the layout manager's offset. unregisterBus makes every collected view clickable again.
 */
package com.velbeno.gifshow.detail.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.PresenterViewHolder;
import com.velbeno.gifshow.recycler.widget.SegmentSlideLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class SlideAlphaPresenter extends ListItemPresenter {
  private boolean fadeOut;
  /**
   * Holds each clickable view in the overlay subtree, including the root. Their clickable flags
   * are rewritten after every alpha change.
   */
  private ArrayList<View> clickableViews = new ArrayList<View>();
  private SegmentSlideLayoutManager.SegmentOffsetProvider layoutManagerListener;

  public SlideAlphaPresenter(boolean fadeOut) {
    this.fadeOut = fadeOut;
    setSwitches(true, false);
  }

  @Override protected final void registerBus() {
    super.registerBus();
    collectClickable(presenterView, clickableViews);
  }

  @Override protected final void onBindItem(Photo model, ListPhotosFragment.ListPhotosBinding b) {
    // Cleared before collecting so the views from registerBus or an earlier bind are not added
    // twice.
    clickableViews.clear();
    collectClickable(presenterView, clickableViews);
    // Only a holder-backed bind sets layoutManagerListener, which updateAlpha reads on every call.
    if (getExtra() instanceof PresenterViewHolder.HolderParams) {
      layoutManagerListener = b.fragment;
      if (((PresenterViewHolder.HolderParams) getExtra()).position == b.getCurrentIndex()) {
        presenterView.setAlpha(fadeOut ? 1f : 0f);
      } else {
        presenterView.setAlpha(fadeOut ? 0f : 1f);
      }
      cancelScrollTimer();
    }
  }

  @Override protected final void unregisterBus() {
    super.unregisterBus();
    for (View view : clickableViews) {
      view.setClickable(true);
    }
  }

  @Override
  protected final void onPreDrawReady() {
    updateAlpha(null, findItemView());
  }

  @Override
  protected final void onScrolled(RecyclerView recyclerView, View itemView, int dx, int dy) {
    updateAlpha(recyclerView, itemView);
  }

  @Override
  protected final void onScrollStateChanged(RecyclerView recyclerView, View itemView,
      int state) {
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      updateAlpha(recyclerView, itemView);
    }
  }

  private void updateAlpha(RecyclerView recyclerView, View itemView) {
    if (itemView == null) {
      return;
    }
    if (recyclerView == null) {
      recyclerView = currentItem.fragment.recyclerView;
    }
    float alpha;
    // The anchor line is the layout manager's offset for the item plus the list's top padding. dy
    // is the anchor minus the item's top, so dy is negative when the top lies below the anchor.
    int paddingTop = layoutManagerListener.getOffset(itemView) + recyclerView.getPaddingTop();
    int dy = paddingTop - itemView.getTop();
    if (dy < 0) {
      // up show
      alpha = Math.min(1f, Math.abs(dy) * 2f / itemView.getHeight());
      int i = recyclerView.indexOfChild(itemView);
      if (i > 0 && recyclerView.getChildAt(i - 1) != null) {
        View prevView = recyclerView.getChildAt(i - 1);
        if (prevView.getBottom() > paddingTop) {
          // If the previous item extends more than half its height below the anchor, the excess is
          // added. For example, height 400 with a bottom 300 px past the anchor adds 300*2/400 - 1
          // = 0.5.
          if (prevView.getBottom() - paddingTop > prevView.getHeight() / 2) {
            alpha += ((prevView.getBottom() - paddingTop) * 2f / prevView.getHeight()) - 1;
            if (alpha > 1f) {
              alpha = 1f;
            }
          }
        }
      }
    } else {
      // down show
      alpha = Math.max(0, Math.min(1, (dy - itemView.getHeight() / 4f) * 2 / itemView.getHeight()));
    }
    if (fadeOut) {
      presenterView.setAlpha(1f - alpha);
    } else {
      presenterView.setAlpha(alpha);
    }
    cancelScrollTimer();
  }

  private void cancelScrollTimer() {
    // Views stay clickable only while the overlay's actual alpha is above 0.5, whatever the fade
    // direction.
    if (clickableViews.size() > 0) {
      for (View view : clickableViews) {
        view.setClickable(presenterView.getAlpha() > 0.5f);
      }
    }
  }

  private void collectClickable(View v, List<View> clickable) {
    if (v.isClickable()) {
      clickable.add(v);
    }
    if (v instanceof ViewGroup) {
      // Children are visited last to first, so each parent comes before its descendants, and
      // siblings appear in reverse order.
      for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; --i) {
        collectClickable(((ViewGroup) v).getChildAt(i), clickable);
      }
    }
  }
}
