/*
 * Hosts a single child and turns a mostly horizontal drag into a slide of a separate scroll view,
 * painting a black backdrop that fades as that view moves. onInterceptTouchEvent decides whether
 * to take the gesture from the children, skipping excluded views and any touch over something that
 * can still scroll horizontally; onTouchEvent then shifts the scroll view's translationX by each
 * move's raw-x delta and, on release, animates it either off to the right or back to zero. The
 * SlideHelper instance is shared state: its offset holds the last raw x, its view is the moved
 * view and its listener gates the off-screen animation. setScrollView and setOnSwipedRightListener
 * must be called before swipes do anything, because interception needs the right listener and
 * moving needs the view.
 */
package com.velbeno.gifshow.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.slide.SlideAnimatorListener;
import com.velbeno.slide.SlideHelper;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    private boolean isSwiping;
    private float downY;
    private int screenWidth;
    private float downX;
    private View childView;
    /**
     * Id of the pointer whose position drives the gesture; -1 means no pointer is being tracked,
     * and moves are then ignored.
     */
    private int activePointerId;

    private boolean fromEdge;
    private float density;
    private SlideHelper swipeHelper;

    private OnSwipeListener rightListener;
    private OnSwipeListener leftListener;
    /**
     * Views whose on-screen area disables swiping; touches inside any of them are never
     * intercepted or handled.
     */
    public List<android.view.View> excludedViews;

    /**
     * 侧滑关闭的触发距离，默认值为 40dp
     */
    private int swipeTriggerDistance = 40;
    /**
     * Pixel distance a drag must exceed to count as a swipe; -1 until the first interception with
     * a measured parent computes it.
     */
    private float triggerDistance = -1;

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activePointerId = -1;
        this.excludedViews = new ArrayList<>();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout, defStyle, 0);
        ta.getString(R.styleable.SwipeLayout_direction);
        this.fromEdge = ta.getBoolean(R.styleable.SwipeLayout_fromEdge, false);
        ta.recycle();

        density = EdgeSlopUtils.getEdgeSlop(getContext());
        screenWidth = UiUtils.getScreenWidth(GifshowApplication.getInstance());

        // onDraw paints the dimmed background behind the sliding view
        setWillNotDraw(false);
        // Keeps the offset, moved view and listener that both touch callbacks read and update.
        swipeHelper = new SlideHelper();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public void setScrollView(View scrollView) {
        // The view must be a ViewGroup or this cast throws; it is the view whose translationX
        // follows the finger.
        this.swipeHelper.view = (ViewGroup) scrollView;
    }

    @Override
    protected void onDraw(Canvas c) {
        // Integer math on the helper's scroll offset: with width 1080 and offset -540, alpha is
        // 137700 / 1080 = 127, so the backdrop is drawn at 255 - 127 = 128. Positive offsets give
        // a negative alpha and fall to the transparent branch.
        int alpha = -255 * (swipeHelper.getScrollOffset()) / getWidth();
        if (alpha >= 0 && alpha <= 255) {
            // Once the helper reports finished, the backdrop is cleared instead of dimmed.
            if (swipeHelper.finished)
                c.drawARGB(0, 0, 0, 0);
            else
                c.drawARGB(255 - alpha, 0, 0, 0);
        } else {
            c.drawARGB(0, 0, 0, 0);
        }
        super.onDraw(c);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = true;
        try {
            res = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // An exception from a child's dispatch is logged and the event is reported as consumed
            // rather than crashing the touch pipeline.
            ThrowableExtension.printStackTrace(e);
            res = true;
        }
        return res;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Caches the single child on first use; a second direct child is an error except in the
        // layout editor.
        if (childView == null) {
            if (getChildCount() > 1 && !isInEditMode()) {
                throw new IllegalStateException("SwipeLayout can host only one direct child");
            }

            childView = getChildAt(0);
        }
        if (triggerDistance == -1 && getParent() != null && ((View) getParent()).getWidth() > 0) {
            // Capped at 20% of the parent's width or the dp setting in pixels, whichever is
            // smaller: a 1080 px parent at density 3 gives min(216, 120) = 120.
            triggerDistance = (int) Math.min(((View) getParent()).getWidth() * 0.2f,
                    swipeTriggerDistance * getResources().getDisplayMetrics().density);
        }
        int pointerIndex;
        int action = event.getActionMasked();
        // Without a right listener or over an excluded view, the gesture is left to the children
        // and the stored raw x is reset.
        if (!this.isEnabled() || this.rightListener == null || isInExcludedView(event)) {
            swipeHelper.offset = 0;
            return false;
        }

        int direction = swipeHelper.toLocalPosition(event.getRawX());

        // If any view under the finger can still scroll in this direction, it keeps the gesture.
        if (canScrollAt(childView, direction, (int) event.getX(), (int) event.getY())) {
            swipeHelper.offset = 0;
            return false;
        }

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            this.downX = event.getX();
            this.downY = event.getY();
            this.activePointerId = event.getPointerId(0);
            this.isSwiping = false;
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            swipeHelper.offset = 0;
            this.isSwiping = false;
            this.activePointerId = -1;
            break;

        case MotionEvent.ACTION_MOVE:
            pointerIndex = this.activePointerId != -1 ? event.findPointerIndex(this.activePointerId) : -1;
            if (pointerIndex < 0) {
                return false;
            } else {
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);
                float dx = x - this.downX;
                float dy = Math.abs(y - this.downY);
                // Recomputed on every move here, so interception starts only once the drag from
                // the down point passes the swipe test.
                this.isSwiping = this.isSwipeGesture(dx, dy);
                // Stores the current raw x so the first move in onTouchEvent measures its delta
                // from here and not from zero.
                swipeHelper.offset = event.getRawX();
                break;
            }

        case MotionEvent.ACTION_POINTER_UP:
            this.onSecondaryPointerUp(event);
        }

        return this.isSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!this.isEnabled() || isInExcludedView(event)) {
            return false;
        } else {
            int pointerIndex;
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                this.activePointerId = event.getPointerId(0);
                this.isSwiping = false;
                // Returning true on down makes this view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (swipeHelper.view != null) {
                    SlideHelper slideHelper = swipeHelper;
                    // Release rule: past a third of the view's width, for example beyond 360 px on
                    // a 1080 px view, it slides off to the right; otherwise it snaps back to zero.
                    if (-slideHelper.getScrollOffset() > slideHelper.view.getWidth() / 3) {
                        // With no listener nothing animates and the view stays where it was
                        // released.
                        if (slideHelper.listener != null) {
                            final ObjectAnimator animator = ObjectAnimator
                                    .ofFloat(slideHelper.view, "translationX",
                                            slideHelper.view.getTranslationX(),
                                            slideHelper.view.getWidth());
                            animator.setDuration(300L);
                            animator.addListener(new SlideAnimatorListener(slideHelper));
                            animator.start();
                        }
                    } else {
                        final ObjectAnimator animator = ObjectAnimator
                                .ofFloat(slideHelper.view, "translationX",
                                        slideHelper.view.getTranslationX(), 0);
                        animator.setDuration(300L);
                        animator.start();
                    }
                }
                // Resets the tracking so the next gesture starts clean; returning false reports
                // the up or cancel as not consumed.
                this.swipeHelper.offset = 0;
                this.isSwiping = false;
                this.activePointerId = -1;
                return false;
            }

            case MotionEvent.ACTION_MOVE:
                if (this.activePointerId != -1) {
                    pointerIndex = event.findPointerIndex(this.activePointerId);
                    if (pointerIndex < 0) {
                        return false;
                    } else {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        float dx = x - this.downX;
                        float dy = Math.abs(y - this.downY);
                        if (!this.isSwiping) {
                            // Latched: once a move has counted as a swipe, later moves keep it
                            // until release.
                            this.isSwiping = this.isSwipeGesture(dx, dy);
                        }

                        if (this.isSwiping
                                && swipeHelper.toLocalPosition(event.getRawX()) <= 0) {
                            // move the scroll view along with the finger
                            SlideHelper slideHelper = swipeHelper;
                            float rawX = event.getRawX();
                            if (slideHelper.view != null) {
                                // Adds only the change since the last event: offset 500 and raw x
                                // 530 move the view 30 px further right.
                                slideHelper.view.setTranslationX(
                                        slideHelper.view.getTranslationX() + (rawX - slideHelper.offset));
                                // The parent is redrawn only for moves over 4 px, which refreshes
                                // the dimmed backdrop painted in onDraw.
                                if (Math.abs(slideHelper.offset - rawX) > 4.0F) {
                                    ((ViewGroup) slideHelper.view.getParent()).invalidate();
                                }
                            }
                        } else if (this.isSwiping && swipeHelper.toLocalPosition(event.getRawX()) > swipeTriggerDistance) {
                            // The left listener is notified once, then tracking stops so later
                            // moves in this gesture are ignored.
                            if (leftListener != null)
                                leftListener.onSlideEnd();
                            this.isSwiping = false;
                            this.activePointerId = -1;
                        }

                        // Always updated so each move's delta is relative to the previous event.
                        swipeHelper.offset = event.getRawX();

                        return true;
                    }
                } else {
                    return false;
                }

            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIndex = event.getActionIndex();
                // The newest finger takes over as the active pointer.
                this.activePointerId = event.getPointerId(pointerIndex);
                return true;

            case MotionEvent.ACTION_OUTSIDE:
            default:
                return true;

            case MotionEvent.ACTION_POINTER_UP:
                this.onSecondaryPointerUp(event);
                return true;
            }
        }
    }

    public void setFromEdge(boolean fromEdge) {
        this.fromEdge = fromEdge;
    }

    public void setOnSwipedRightListener(OnSwipeListener listener) {
        rightListener = listener;
        // Stored twice: the field gates interception, and the helper's copy gates the slide-off
        // animation on release.
        this.swipeHelper.listener = listener;
    }

    public void setOnSwipedLeftListener(OnSwipeListener listener) {
        leftListener = listener;
    }


    private boolean canScrollAt(View v, int direction, int x, int y) {
        boolean canScroll = false;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Walks children from last to first, so the one drawn on top is checked first,
            // hit-testing against bounds shifted by translation.
            int child = group.getChildCount() - 1;

            while (child >= 0) {
                View child1 = group.getChildAt(child);
                int childLeft = child1.getLeft() + (int) ViewCompat.getTranslationX(child1);
                int childRight = child1.getRight() + (int) ViewCompat.getTranslationX(child1);
                int childTop = child1.getTop() + (int) ViewCompat.getTranslationY(child1);
                int childBottom = child1.getBottom() + (int) ViewCompat.getTranslationY(child1);
                if (x >= childLeft && x < childRight && y >= childTop && y < childBottom && this.canScrollAt(
                        child1, direction, x - childLeft, y - childTop)) {
                    return true;
                }
                --child;
            }
        }

        if (v instanceof ViewPager) {
            // A ViewPager counts as scrollable unless it shows its first page and the direction is
            // zero or negative.
            canScroll = (((ViewPager) v).getCurrentItem() != 0 || direction > 0);
        } else {
            canScroll = ViewCompat.canScrollHorizontally(v, direction);
        }
        return canScroll;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == this.activePointerId) {
            // When the active finger lifts, tracking moves to the other of the first two pointers;
            // downX and downY are kept.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            this.activePointerId = ev.getPointerId(newPointerIndex);
        }

    }

    private boolean isSwipeGesture(float dx, float dy) {
        if (dx > 0.0F) {
            // from left to right, trigger right swipe
            float absDx = Math.abs(dx);
            // A swipe must travel farther than the trigger distance and stay within about 26.6
            // degrees of horizontal: with trigger 120, dx 150 and dy 60 pass since 120 < 150, but
            // dy 80 fails since 160 >= 150. While the trigger is still -1, any nonzero dx clears
            // the distance part.
            return absDx > triggerDistance
                    && dy * 2 < absDx;
        } else if (dx < 0.0F) {
            // from right to left, trigger left swipe
            float absDx = Math.abs(dx);
            return absDx > triggerDistance
                    && dy * 2 < absDx;
        } else {
            return false;
        }
    }

    public void setSwipeTriggerDistance(int swipeTriggerDistance) {
        this.swipeTriggerDistance = swipeTriggerDistance;
        // Only recomputes once a trigger has already been computed; before that the next
        // interception picks up the new value.
        if (triggerDistance > 0 && getParent() != null && ((View) getParent()).getWidth() > 0) {
            triggerDistance = (int) Math.min(((View) getParent()).getWidth() * 0.2f,
                    this.swipeTriggerDistance * getResources().getDisplayMetrics().density);
        }
    }

    private boolean isInExcludedView(MotionEvent ev) {
        // One Rect is reused for every view; both it and the event use screen coordinates, from
        // getGlobalVisibleRect and the raw x and y.
        Rect excludedRect = new Rect();
        for (View view : excludedViews) {
            view.getGlobalVisibleRect(excludedRect);
            if (excludedRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Redeclares the slide-end callback so callers can register listeners without referring to
     * SlideHelper.
     */
    public interface OnSwipeListener extends SlideHelper.SlideListener {
        @Override
        void onSlideEnd();
    }
}
