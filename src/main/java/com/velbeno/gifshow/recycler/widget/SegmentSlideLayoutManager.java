/*
 * Lays out segments in a line and snaps them one at a time: a nested SnapHelper, attached to the
 * RecyclerView after each completed layout, asks findSnappingView for the view to settle on and
 * getDistanceToCenter for how far to move it. currentPosition is refreshed when scrolling goes
 * idle or a drag begins, and a fling moves it at most one step, never into the last
 * hiddenTailCount items. The listener hears of a segment once it rests within 2 px of its snap
 * point, and once after the first layout. Snapping only acts in vertical orientation.
 */
package com.velbeno.gifshow.recycler.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.view.View;

public class SegmentSlideLayoutManager extends LinearLayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * Adapter position of the segment treated as current; it is the base for fling targets and the
     * position reported by the initial selection.
     */
    public int currentPosition;
    public SegmentListener listener;
    /**
     * Compared with 1, the vertical value, to decide whether snapping applies.
     */
    private int orientation;
    /**
     * Optional; when set, its offset moves a view's snap line below the start padding and its
     * slide distance is taken off the view's bottom in getDistanceToCenter.
     */
    public SegmentOffsetProvider offsetHelper;
    private Context context;
    /**
     * Number of trailing items that are never fling targets; scrolling into them is slowed and
     * snapping falls back to an earlier child.
     */
    public int hiddenTailCount;
    /**
     * Previous scroll state, so a drag start is handled only on its first callback.
     */
    private int lastScrollState;
    public boolean needsInitialSelect;
    private OrientationHelper orientationHelper;
    private boolean snapEnabled;
    private SnapHelper snapHelper;

    /**
     * Snap helper bound to this manager's state; its hooks give no snap outside vertical
     * orientation.
     */
    private final class SegmentSnapHelper extends SnapHelper {
        private SegmentSnapHelper() {
        }

        @Override
        public final int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
            // The x entry stays 0, and horizontal layouts get {0, 0}, so they never move.
            int[] out = new int[2];
            if (SegmentSlideLayoutManager.this.orientation == 1) {
                out[1] = SegmentSlideLayoutManager.this.getDistanceToCenter(targetView);
            }
            return out;
        }

        @Override
        public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
            if (SegmentSlideLayoutManager.this.orientation == 1) {
                return SegmentSlideLayoutManager.this.findSnappingView();
            }
            return null;
        }

        @Override
        public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // -1 tells SnapHelper there is no target, leaving the fling to scroll normally.
            if (SegmentSlideLayoutManager.this.getItemCount() == 0 || SegmentSlideLayoutManager.this.orientation != 1 || !SegmentSlideLayoutManager.this.snapEnabled) {
                return -1;
            }
            // Slow flings stay on the current segment, fast ones move by one.
            if (Math.abs(velocityY) < 300) {
                return SegmentSlideLayoutManager.this.currentPosition;
            }
            if (velocityY > 0) {
                // Example: 10 items, hiddenTailCount 2, currentPosition 7 gives min(8, 7) = 7, so
                // a forward fling cannot land on a tail item.
                return Math.min(SegmentSlideLayoutManager.this.currentPosition + 1, (SegmentSlideLayoutManager.this.getItemCount() - 1) - SegmentSlideLayoutManager.this.hiddenTailCount);
            }
            // Backward flings stop at position 0.
            return Math.max(SegmentSlideLayoutManager.this.currentPosition - 1, 0);
        }

        @Override
        protected final LinearSmoothScroller createSnapScroller(final RecyclerView.LayoutManager layoutManager) {
            return new LinearSmoothScroller(SegmentSlideLayoutManager.this.context) {
                @Override
                protected final void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                    // Reuses the snap helper's distance for the found view instead of the
                    // scroller's own alignment, so the scroll lands where snapping expects.
                    int[] snapDistances = SegmentSnapHelper.this.calculateDistanceToFinalSnap(layoutManager, targetView);
                    int dx = snapDistances[0];
                    int dy = snapDistances[1];
                    int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                    // A zero time means there is nothing to move, and the action is left
                    // unchanged.
                    if (time > 0) {
                        action.update(dx, dy, time, this.mDecelerateInterpolator);
                    }
                }

                @Override
                protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel: at 160 dpi this is 0.4375 ms, so 1000 px would take
                    // about 438 ms before the cap below.
                    return 70.0f / displayMetrics.densityDpi;
                }

                @Override
                protected final int calculateTimeForScrolling(int dx) {
                    // Caps the base time at 500 ms; the deceleration time used in onTargetFound is
                    // derived from this value.
                    return Math.min(500, super.calculateTimeForScrolling(dx));
                }
            };
        }
    }

    /**
     * Supplies per-view geometry that shifts where a view counts as snapped.
     */
    public interface SegmentOffsetProvider {
        int getOffset(View view);

        int getSlideDistance();
    }

    /**
     * Notified with the adapter position and view of the segment that has settled.
     */
    public interface SegmentListener {
        void onSegmentSelected(int position, View view);
    }

    public SegmentSlideLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        this.snapEnabled = true;
        this.snapHelper = new SegmentSnapHelper();
        this.needsInitialSelect = true;
        this.orientation = 1;
        this.hiddenTailCount = 0;
        this.context = context;
        this.orientation = orientation;
        // Gives the padding-aware start and end edges used by the snap and slowdown calculations.
        this.orientationHelper = OrientationHelper.createOrientationHelper(this, orientation);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // State 0 is idle and 1 is dragging; a drag start records the segment under the finger so
        // a following fling is judged from it.
        if (state == 0 || (state == 1 && this.lastScrollState != state)) {
            View centerView = findSnappingView();
            if (centerView != null) {
                this.currentPosition = getPosition(centerView);
                // Only an idle stop within 2 px of the snap point is reported, so listener calls
                // follow settled snaps rather than mid-animation stops.
                if (state == 0 && this.listener != null && Math.abs(getDistanceToCenter(centerView)) < 2) {
                    this.listener.onSegmentSelected(this.currentPosition, centerView);
                }
            }
        }
        this.lastScrollState = state;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Reports currentPosition after the first layout, and only if that position has a laid-out
        // child.
        if (this.needsInitialSelect && this.listener != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (getPosition(child) == this.currentPosition) {
                    this.listener.onSegmentSelected(this.currentPosition, child);
                    break;
                }
            }
        }
        if (getChildCount() > 0) {
            // The parent of a child is the RecyclerView; SnapHelper ignores a repeated attach to
            // the same RecyclerView, so calling this after every layout has no further effect once
            // attached.
            this.snapHelper.attachToRecyclerView((RecyclerView) getChildAt(0).getParent());
        }
        // Cleared even when no listener was set or no child matched, so the initial selection is
        // attempted only once.
        this.needsInitialSelect = false;
    }

    // Slows down scrolling once the hidden tail items come into view.
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy > 0) {
            View lastView = getChildAt(getChildCount() - 1);
            // With hiddenTailCount 0 no valid position reaches getItemCount(), so scrolling is
            // never altered.
            if (lastView != null && getPosition(lastView) >= getItemCount() - this.hiddenTailCount) {
                View headerView = getChildAt(getChildCount() - 2);
                // Only one child is laid out, so forward scrolling is blocked completely.
                if (headerView == null) {
                    dy = 0;
                } else {
                    int pos = this.orientationHelper.getStartAfterPadding();
                    // The slowdown starts only once the second-to-last child has crossed the start
                    // edge; before that dy passes through unchanged.
                    if (headerView.getTop() < pos) {
                        // Example: start 0, header height 800, last view top 100, dy 60 gives
                        // min(200 + 100, 30) = 30, so forward scrolls are halved and capped.
                        dy = Math.min((headerView.getHeight() / 4) - (pos - lastView.getTop()), dy / 2);
                    }
                }
            }
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    // Picks the child that should be snapped to, based on how much of it is visible.
    final View findSnappingView() {
        int count = getChildCount();
        int start = this.orientationHelper.getStartAfterPadding();
        int end = this.orientationHelper.getEndAfterPadding();
        int lastPos = getItemCount() - 1;
        View choose = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int top = child.getTop() + 0;
            int bottom = child.getBottom() + 0;
            // Example: with hiddenTailCount 2, if child index 3 is the first tail item, child
            // index 1 is returned; the index check keeps i - hiddenTailCount from going negative.
            if (getPosition(child) > lastPos - this.hiddenTailCount && i >= this.hiddenTailCount) {
                return getChildAt(i - this.hiddenTailCount);
            }
            // Children that do not overlap the padded area are skipped.
            if (bottom > start && top < end) {
                int height = bottom - top;
                if (top <= start && bottom <= end) {
                    // A child cut at the start edge wins if at most a quarter is hidden and
                    // becomes the fallback if at least 40 px more than half stays visible; with
                    // height 1000, 200 px hidden wins, 400 px becomes the fallback since 440 <=
                    // 500, and 470 px is ignored.
                    if (start - top <= height / 4) {
                        return child;
                    }
                    if (start - top + 40 <= height / 2) {
                        choose = child;
                    }
                } else {
                    // A child cut at the bottom wins if at most a quarter is hidden or no fallback
                    // exists; one spanning the whole area always wins; one fully inside wins only
                    // without a fallback.
                    boolean pick = top >= start && bottom >= end
                            ? bottom - end <= height / 4 || choose == null
                            : top <= start && bottom >= end || top >= start && bottom <= end && choose == null;
                    if (pick) {
                        return child;
                    }
                }
            }
        }
        // May be null when no child qualifies; callers then skip the snap.
        return choose;
    }

    // Distance the given view still has to travel to reach its snapped position.
    private int getDistanceToCenter(View v) {
        int start = this.orientationHelper.getStartAfterPadding();
        int offset = 0;
        int slideDistance = 0;
        if (this.offsetHelper != null) {
            offset = this.offsetHelper.getOffset(v);
            start += offset;
            slideDistance = this.offsetHelper.getSlideDistance();
        }
        // A view that does not cover the area from the snap line to the end is aligned by its top
        // to the snap line.
        if (v.getTop() > start || v.getBottom() < this.orientationHelper.getEndAfterPadding()) {
            return v.getTop() - start;
        }
        // A covering view whose bottom, less slideDistance, still lies past the end is within its
        // slide range and needs no move.
        if (v.getBottom() - slideDistance > this.orientationHelper.getEndAfterPadding()) {
            return 0;
        }
        // Both terms are at most 0 here and the smaller move wins; example: start 0, end 1000, top
        // -300, bottom 1200, slide 400 gives max(-300, -200) = -200.
        return Math.max(v.getTop() - start, (v.getBottom() - slideDistance) - this.orientationHelper.getEndAfterPadding());
    }
}
