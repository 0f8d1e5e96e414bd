/*
 * Sets per-item offsets in one of two modes. Given four sides, every item gets the same Rect.
 * Otherwise offsets follow the item's adapter position: spacing before every item except the
 * first, and edgeSpacing before the first and after the last when includeEdge is set. For three
 * items with edge 16 and spacing 8 in a vertical list, tops are 16, 8, 8 and the last item's
 * bottom is 16.
 */
package com.velbeno.gifshow.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around a list's items: spacing between two items and edgeSpacing before the first and
 * after the last (when includeEdge), along the list's orientation; or, given four sides, the same
 * offsets around every item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int edgeSpacing;
  private final int spacing;
  private final boolean includeEdge;
  private final Rect fixed;

  /**
   * One value serves as both the edge and the between-item spacing.
   */
  public SpacingItemDecoration(int spacing) {
    this(spacing, spacing, true);
  }

  public SpacingItemDecoration(int edgeSpacing, int spacing) {
    this(edgeSpacing, spacing, true);
  }

  public SpacingItemDecoration(int edgeSpacing, int spacing, boolean includeEdge) {
    this.edgeSpacing = edgeSpacing;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
    this.fixed = null;
  }

  /**
   * Fixed mode: the other three fields are unused.
   */
  public SpacingItemDecoration(int left, int top, int right, int bottom) {
    this.edgeSpacing = 0;
    this.spacing = 0;
    this.includeEdge = false;
    this.fixed = new Rect(left, top, right, bottom);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (fixed != null) {
      outRect.set(fixed);
      return;
    }
    int position = parent.getChildAdapterPosition(view);
    int count = state.getItemCount();
    // An item with no adapter position (for example, during removal) keeps the rect as
    // RecyclerView passed it.
    if (position == RecyclerView.NO_POSITION) {
      return;
    }
    int before = position == 0 ? (includeEdge ? edgeSpacing : 0) : spacing;
    // A list with a single item gets edgeSpacing on both sides.
    int after = position == count - 1 && includeEdge ? edgeSpacing : 0;
    RecyclerView.LayoutManager manager = parent.getLayoutManager();
    // Any manager other than a vertical LinearLayoutManager (or its subclasses) is treated as
    // horizontal.
    boolean vertical = manager instanceof LinearLayoutManager
        && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    if (vertical) {
      outRect.set(0, before, 0, after);
    } else {
      outRect.set(before, 0, after, 0);
    }
  }
}
