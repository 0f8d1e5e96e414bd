package com.velbeno.gifshow.detail.comment.presenter;

import android.graphics.Rect;
import android.view.View;

import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

/**
 * Follows the work's view on each layout of a detail page: while it is scrolled out of sight (the
 * comments fill the screen) the page's logger counts the time as spent in the comments.
 */
public class DetailParams {
  private final BaseDetailFragment.DetailHolder holder;
  private final View workView;
  private final Rect visible = new Rect();
  private boolean inComments;

  public DetailParams(BaseDetailFragment.DetailHolder holder, View workView) {
    this.holder = holder;
    this.workView = workView;
  }

  public final void onGlobalLayout() {
    boolean hidden = workView == null || !workView.getLocalVisibleRect(visible);
    if (hidden == inComments || holder.logger == null) {
      return;
    }
    inComments = hidden;
    if (hidden) {
      holder.logger.enterPauseForComments();
    } else {
      holder.logger.exitPauseForComments();
    }
  }
}
