/*
 * The track is a FrameLayout holding a container with one QRangeView per model given to
 * setRangeData. layoutRanges sizes and places each child from its model's getRangeBorder, and
 * scrollTrack shifts the whole container through translationX so that currentTime falls at this
 * view's horizontal centre. Drags beyond an 8 px slop turn into time changes reported through
 * onScrollStart, onScroll and onScrollEnd, and a tap without a drag picks a range. Outside a
 * touch, setCurrentTime and relayout set the time from the caller or the play time getter, clamped
 * to 0..totalDuration.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.kwai.video.editorsdk2.PreviewPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's time track. A centre line marks the current time; dragging the track scrolls the
 * time under it, and a tap on a range selects that range. Ranges are laid out from their view
 * models at getWidthForPerSecondTimeline() pixels a second.
 */
public class AdvTimeLineView extends FrameLayout {
    public interface VideoPlayTimeGetter {
        double getCurrentTime();
    }

    public interface TimelineViewListener {
        void onScrollStart();

        void onScroll(double time);

        void onScrollEnd(double time);

        default void onSeek(double time) {
        }

        default void onRangeSelected(QRangeView.RangeViewModel model) {
        }

        default void onRangeChanged() {
        }
    }

    /** Holds one QRangeView a range; scrolled so the current time sits under the centre line. */
    public final FrameLayout container;
    /**
     * The currently selected range view, or null; kept so a new selection can clear the old one's
     * selected flag.
     */
    public QRangeView activeRange;
    /**
     * Becomes true only once a drag passes the slop, and is cleared on up or cancel.
     */
    public boolean isScrolling;
    /**
     * True from ACTION_DOWN until up or cancel; while set, neither setCurrentTime nor relayout
     * overwrite the time the finger sets.
     */
    public boolean isTouching;
    public double totalDuration;
    public boolean photoMode;
    public float trackScale = 1f;
    public float scaledTrackWidth;
    public int halfTrackWidth;
    public int halfDuration;
    public int secondsPerPixel = 1;
    public int zoomScale = 1;

    /**
     * Base scale of 50dp a second, e.g. 150 px at density 3; getWidthForPerSecondTimeline
     * multiplies it by zoomScale.
     */
    private final int pixelsPerSecond;
    private double currentTime;
    /**
     * When set, setCurrentTime also yields while a drag is in progress.
     */
    private boolean userPersistScroll;
    /**
     * lastX is the previous event's x, used for the per-move time step; downX is the press point,
     * used for the drag slop.
     */
    private float lastX;
    private float downX;
    private View centerHandleView;
    private PreviewPlayer player;
    private TimelineViewListener listener;
    private VideoPlayTimeGetter playTimeGetter;
    private List<QRangeView.RangeViewModel> ranges = new ArrayList<>();

    public AdvTimeLineView(Context context) {
        this(context, null);
    }

    public AdvTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pixelsPerSecond = (int) (50 * getResources().getDisplayMetrics().density);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets the translated container draw outside this view's own bounds instead of being
        // clipped to them.
        setClipChildren(false);
    }

    public int getWidthForPerSecondTimeline() {
        // At density 3 and zoomScale 2 this gives 300 px a second.
        return pixelsPerSecond * zoomScale;
    }

    public void setCenterHandleView(View view) {
        centerHandleView = view;
    }

    public void setTimeLineViewListener(TimelineViewListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayTimeGetter(VideoPlayTimeGetter getter) {
        playTimeGetter = getter;
    }

    public void setVideoInfo(double length, int width, int height) {
        totalDuration = length;
        // relayout re-reads the play time, now clamped to the new duration, and lays the ranges
        // out again.
        relayout();
    }

    public void setPlayer(PreviewPlayer player) {
        this.player = player;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    /** Moves the track to the time, unless the user holds or flings it. */
    public void setCurrentTime(double time) {
        if (isTouching || (isScrolling && userPersistScroll)) {
            return;
        }
        // With totalDuration 10, a time of 12 becomes 10 and a time of -1 becomes 0.
        currentTime = Math.max(0, Math.min(time, totalDuration));
        scrollTrack();
    }

    public void setIsUserPersistScroll(boolean persist) {
        userPersistScroll = persist;
    }

    public void reset(boolean notify) {
        currentTime = 0;
        scrollTrack();
        if (notify && listener != null) {
            listener.onScroll(0);
        }
    }

    public void setRangeData(List<? extends QRangeView.RangeViewModel> models) {
        // A new list is built, so later changes to the caller's list do not alter the ranges held
        // here.
        ranges = new ArrayList<QRangeView.RangeViewModel>(models);
        activeRange = null;
        container.removeAllViews();
        for (QRangeView.RangeViewModel model : ranges) {
            QRangeView view = new QRangeView(getContext());
            view.setViewModel(model);
            // If several models report selected, the last one in the list ends up as activeRange.
            if (model.isSelected()) {
                activeRange = view;
            }
            container.addView(view);
        }
        // layoutRanges ends with scrollTrack, so the new children line up with currentTime at
        // once.
        layoutRanges();
    }

    /** Lets go of the player, the listeners and the ranges when the screen goes away. */
    public void release() {
        player = null;
        listener = null;
        playTimeGetter = null;
        ranges.clear();
        container.removeAllViews();
        activeRange = null;
    }

    public void setSelectionActive(boolean active) {
        // Only clearing is handled; passing true leaves the current selection unchanged.
        if (!active && activeRange != null) {
            activeRange.getViewModel().setSelected(false);
            activeRange.invalidate();
            activeRange = null;
        }
    }

    public void relayout() {
        // While a finger is down, the time set by the drag wins over the player's time.
        if (playTimeGetter != null && !isTouching) {
            currentTime = Math.max(0, Math.min(playTimeGetter.getCurrentTime(), totalDuration));
        }
        layoutRanges();
    }

    private void layoutRanges() {
        int pps = getWidthForPerSecondTimeline();
        for (int i = 0; i < container.getChildCount(); i++) {
            QRangeView view = (QRangeView) container.getChildAt(i);
            int[] border = view.getViewModel().getRangeBorder(pps, 0);
            // Index 0 is read as the width and index 1 as the left margin; a result with fewer
            // than two entries hides the view.
            if (border.length < 2) {
                view.setVisibility(GONE);
                continue;
            }
            view.setVisibility(VISIBLE);
            LayoutParams params = new LayoutParams(border[0], LayoutParams.MATCH_PARENT);
            params.leftMargin = border[1];
            view.setLayoutParams(params);
        }
        scrollTrack();
    }

    private void scrollTrack() {
        // Example: with width 1080, time 2 s and 150 px a second, translationX is 540 - 300 = 240,
        // so the container point at x 300 (2 s) lands at x 540, the centre.
        container.setTranslationX(getWidth() / 2f - (float) (currentTime * getWidthForPerSecondTimeline()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTrack();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                lastX = downX = event.getX();
                // Keeps scrolling parents from taking over the gesture once this view has the
                // press.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The slop is 8 raw pixels, not scaled by density.
                if (!isScrolling && Math.abs(event.getX() - downX) > 8) {
                    isScrolling = true;
                    if (listener != null) {
                        listener.onScrollStart();
                    }
                }
                if (isScrolling) {
                    // Dragging right moves time backwards, as if pulling the track content; e.g.
                    // 150 px right at 150 px a second subtracts 1 s, then the result is clamped to
                    // 0..totalDuration.
                    currentTime = Math.max(0, Math.min(totalDuration,
                            currentTime - (event.getX() - lastX) / getWidthForPerSecondTimeline()));
                    scrollTrack();
                    if (listener != null) {
                        listener.onScroll(currentTime);
                    }
                }
                // lastX is updated on every move, even before the slop is passed, so the first
                // scroll step counts only the movement since the previous event.
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends a drag like up does but never selects a range.
                isTouching = false;
                if (isScrolling) {
                    isScrolling = false;
                    if (listener != null) {
                        listener.onScrollEnd(currentTime);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    selectAt(event.getX());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Selects the range under x (the one drawn on top), or clears the selection. */
    private void selectAt(float x) {
        // Child left and right are in container coordinates, so the container's translation is
        // undone first.
        float trackX = x - container.getTranslationX();
        QRangeView hit = null;
        // Searching from the last child finds the range drawn on top first; hidden or unselectable
        // ranges are skipped.
        for (int i = container.getChildCount() - 1; i >= 0 && hit == null; i--) {
            QRangeView view = (QRangeView) container.getChildAt(i);
            if (view.getVisibility() == VISIBLE && view.getViewModel().isSelectable()
                    && trackX >= view.getLeft() && trackX <= view.getRight()) {
                hit = view;
            }
        }
        if (activeRange != null && activeRange != hit) {
            activeRange.getViewModel().setSelected(false);
            activeRange.invalidate();
        }
        activeRange = hit;
        if (hit != null) {
            hit.getViewModel().setSelected(true);
            hit.invalidate();
        }
        if (listener != null) {
            // The listener gets null when the tap hit no range, so it can clear its own selection.
            listener.onRangeSelected(hit != null ? hit.getViewModel() : null);
        }
    }
}
