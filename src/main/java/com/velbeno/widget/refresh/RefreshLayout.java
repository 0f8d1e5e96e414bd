/*
 * The refresh view is made and added in the constructor, and the first other child becomes the
 * content. onInterceptTouchEvent claims a downward pull once the content is at its top.
 * onTouchEvent turns the pull into offset through the converter. Every change of offset goes
 * through setOffset, which requests a layout; onLayout then shifts the content, and the refresh
 * view above it, by offset. On release, a pull at least as long as the threshold (the refresh
 * view's height) keeps the layout open and tells the listener; a shorter one animates back to
 * zero.
 */
package com.velbeno.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: its one content child, with any tips laid over it, moves down as the
 * user pulls at the top of the content, and the refresh view shows above it. Let go past the
 * refresh view's height and the layout stays open, refreshing, and tells its listener;
 * setRefreshing(false) or stopRefreshing() closes it again.
 */
public class RefreshLayout extends ViewGroup {

    /** Told when the user's pull starts a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final View refreshView;
    private final DragDistanceConverter converter;
    /**
     * The distance the finger must move down before a pull takes the gesture from the content.
     */
    private final int touchSlop;
    /**
     * Found lazily by target() and cached from then on.
     */
    private View target;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float initialY;
    /**
     * Pixels by which the content is pushed down; 0 at rest, threshold() while refreshing.
     */
    private int offset;
    /**
     * The only offset animation; a new one cancels the old one so that two never write offset
     * together.
     */
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        converter = createDragDistanceConverter();
        refreshView = createRefreshView();
        // Added here, so the refresh view comes before every child inflated or added later.
        addView(refreshView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** How a raw pull becomes the content's offset; by default it is the pull itself. */
    protected DragDistanceConverter createDragDistanceConverter() {
        return new DragDistanceConverter() {
            @Override
            public float convert(float offset) {
                return offset;
            }
        };
    }

    /** The view shown above the content; it follows the pull if it is a RefreshStatusView. */
    protected View createRefreshView() {
        return new View(getContext());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Opens the layout showing the refresh running, or closes it; the listener is not told. */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            stopRefreshing();
            return;
        }
        this.refreshing = true;
        status(2);
        // The open position equals the refresh view's height, so the whole refresh view shows.
        animateTo(threshold());
    }

    public void stopRefreshing() {
        refreshing = false;
        // The status goes back to reset only when the animation reaches 0.
        animateTo(0);
    }

    private int threshold() {
        // Measured on demand so that a threshold exists before the first layout pass.
        if (refreshView.getMeasuredHeight() == 0) {
            refreshView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // A view of zero height, such as the default plain View, still gives a threshold of 1, so
        // a release refreshes only after a pull of at least one pixel.
        return Math.max(refreshView.getMeasuredHeight(), 1);
    }

    /** 0 rest, 1 pulled short, 2 refreshing, 3 past the threshold. */
    private void status(int state) {
        if (!(refreshView instanceof RefreshStatusView)) {
            return;
        }
        RefreshStatusView view = (RefreshStatusView) refreshView;
        if (state == 0) {
            view.reset();
        } else if (state == 1) {
            view.pullToRefresh();
        } else if (state == 2) {
            view.refreshing();
        } else {
            view.releaseToRefresh();
        }
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        // The children move by being laid out again, not by translation.
        requestLayout();
    }

    private void animateTo(final int to) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current offset, so a release at 130 eases from 130.
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
                // Runs on every frame, but resets the status only on the final frame of a close
                // that no refresh has interrupted.
                if (to == 0 && offset == 0 && !refreshing) {
                    status(0);
                }
            }
        });
        animator.start();
    }

    private View target() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != refreshView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = target();
        // In any of these cases the gesture stays with the content; while refreshing, a pull
        // cannot move the layout.
        if (!isEnabled() || refreshing || content == null || content.canScrollVertically(-1)) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - initialY > touchSlop) {
            dragging = true;
            // The finger takes over offset from any close animation still running.
            if (animator != null) {
                animator.cancel();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Without a drag, a DOWN runs the intercept logic to record initialY; that returns
            // false, since a DOWN clears dragging. Every other event returns false.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The pull is measured from the DOWN point, not from where the slop was crossed,
                // and is clamped at 0 so the content never moves above its rest position.
                setOffset((int) Math.max(0, converter.convert(ev.getY() - initialY)));
                // With a threshold of 120, an offset of 130 gives state 3 and an offset of 100
                // gives state 1.
                status(offset >= threshold() ? 3 : 1);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A CANCEL never refreshes, even past the threshold.
                if (offset >= threshold() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The layout eases from the released offset to the threshold (for example from
                    // 130 to 120), then the listener is told.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        View content = target();
        // In a scroll view (no height given) the layout is as tall as its content.
        if (content != null && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
        // Read after the branch above, so in a scroll view this height is the content's own
        // height.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            // The refresh view and any tips are measured against the parent's spec, with padding
            // taken off.
            if (getChildAt(i) != content && getChildAt(i).getVisibility() != GONE) {
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
            }
        }
        if (content != null) {
            // The content fills the padded area exactly.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Every child but the refresh view shares this top-left corner, so tips sit over the
        // content and move with it.
        int top = getPaddingTop() + offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        // Centred on the full width, with padding ignored.
        int refreshLeft = (getWidth() - refreshView.getMeasuredWidth()) / 2;
        // Its bottom edge meets the content's top: with a height of 120 and an offset of 60, half
        // of it shows.
        refreshView.layout(refreshLeft, top - refreshView.getMeasuredHeight(), refreshLeft + refreshView.getMeasuredWidth(), top);
    }
}
