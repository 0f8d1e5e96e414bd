/*
 * A horizontal tab strip in which the FrameLayout's first child is a ViewGroup of tab views, and
 * scrolling aims to center one tab under anchorPointX. A drag moves the content freely. On
 * release, the touch handler picks the visible tab under the anchor, and a tab click picks that
 * tab; both set selectedIndex and call startScrollTo with the distance between the chosen tab's
 * center and the first tab's center. OverScroller animates the move through computeScroll, which
 * on finishing reports selectedIndex to the TabSelectListener and dims every other tab.
 * onInterceptTouchEvent and onTouchEvent share dragging, activePointerId and lastTouchX.
 */
package com.velbeno.gifshow.record.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraHorizontalScrollView extends FrameLayout
{

    /**
     * Read by the layout listener as the index into tabs of the tab clicked after first layout;
     * this class only sets it to 0.
     */
    public int scrollOffset;
    /**
     * True while a horizontal drag is in progress; both onInterceptTouchEvent and onTouchEvent set
     * and clear it.
     */
    private boolean dragging;
    private int touchSlop;
    private int overscrollDistance;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId;
    /**
     * X of the tracked pointer when it was last consumed; drag deltas are measured from it.
     */
    private int lastTouchX;
    private OverScroller scroller;
    /**
     * X in this view where the selected tab's center should come to rest; it is 0 until
     * setAnchorPointX is called.
     */
    private int anchorPointX;
    /**
     * Child index within the tab container; it is set before each startScrollTo and reported when
     * the animation ends.
     */
    private int selectedIndex;
    private TabSelectListener tabSelectListener;
    public List<TabItem> tabs;
    /**
     * Static, so it is shared by all instances and overwritten with 10 dp by each constructor;
     * createTabView called before any instance exists pads with 0.
     */
    private static int horizontalPadding = 0;

    public CameraHorizontalScrollView(Context context)
    {
        this(context, null);
    }

    public CameraHorizontalScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CameraHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        anchorPointX = 0;
        activePointerId = -1;
        scrollOffset = 0;
        scroller = new OverScroller(getContext());
        ViewConfiguration config = ViewConfiguration.get(getContext());
        // Both values come scaled for screen density.
        touchSlop = config.getScaledTouchSlop();
        overscrollDistance = config.getScaledOverscrollDistance();
        horizontalPadding = UiUtils.dpToPx(App.getInstance(), 10F);

    }

    /**
     * The new x is the current scroll (scrollX) plus the delta (deltaX). Range and overscroll limits are not
     * applied, and false reports no clamping.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, 
            boolean isTouchEvent)
    {
        onOverScrolled(scrollX + deltaX, 0, false, true);
        return false;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Listeners are bound only after inflation, when the XML tab children exist.
        bindTabClickListeners();
    }

    public final void bindTabClickListeners()
    {
        // Requires the first child to be a ViewGroup; only the children present at call time get a
        // listener.
        ViewGroup tabContainer = (ViewGroup)getChildAt(0);
        for(int i = 0; i <tabContainer.getChildCount(); i++)
        {
            final View tab = tabContainer.getChildAt(i);
            final View firstTab = tabContainer.getChildAt(0);
            final int index = i;
            tab.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    selectedIndex = index;
                    // The argument is the tab's center minus the first tab's center: with the
                    // first tab at left 0 and width 100, and this tab at left 200 and width 100,
                    // it is 250 - 100 + 50 = 200.
                    startScrollTo((tab.getLeft() + tab.getWidth() / 2) - firstTab.getRight() + firstTab.getWidth() / 2);
                }
            });
        }


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean intercept = true;
        int action = event.getAction();
        // A move during an ongoing drag, or a superclass intercept, is intercepted at once without
        // updating the tracking state.
        if ((action != MotionEvent.ACTION_MOVE || !dragging) && !super.onInterceptTouchEvent(event))
        {
            boolean flag = false;
            switch (action & MotionEvent.ACTION_MASK)
            {
            default:
                break;

            case MotionEvent.ACTION_DOWN: // '\0'
                int downX = (int)event.getX();
                int downY = (int)event.getY();
                if (getChildCount() > 0)
                {
                    int scrollX = getScrollX();
                    View view = getChildAt(0);
                    // The down counts only inside the child's bounds, shifted left by the current
                    // scroll.
                    if (downY >= view.getTop() && downY < view.getBottom() && downX >= view.getLeft() - scrollX && downX < view.getRight() - scrollX)
                    {
                        flag = true;
                    } else
                    {
                        flag = false;
                    }
                }
                if (!flag)
                {
                    dragging = false;
                    break;
                }
                lastTouchX = downX;
                activePointerId = event.getPointerId(0);
                // A down while the scroller is still animating is treated as a drag right away, so
                // the strip grabs the moving content.
                if (!scroller.isFinished())
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
                dragging = flag;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: // '\005'
                int actionIndex = event.getActionIndex();
                lastTouchX = (int)event.getX(actionIndex);
                activePointerId = event.getPointerId(actionIndex);
                break;

            case MotionEvent.ACTION_UP: // '\001'
            case MotionEvent.ACTION_CANCEL: // '\003'
                dragging = false;
                activePointerId = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP: // '\006'
                handlePointerUp(event);
                // handlePointerUp may have switched activePointerId, so lastTouchX is refreshed
                // from whichever pointer is now tracked.
                int pointerX = (int)event.getX(event.findPointerIndex(activePointerId));
                lastTouchX = pointerX;
                break;

            case MotionEvent.ACTION_MOVE: // '\002'
                int pointerId = activePointerId;
                if (pointerId == -1)
                {
                    break;
                }
                int pointerIndex = event.findPointerIndex(pointerId);
                if (pointerIndex == -1)
                {
                    StringBuilder log = new StringBuilder();
                    log.append("Invalid pointerId=").append(pointerId).append(" in onInterceptTouchEvent");
                    break;
                }
                int moveX = (int)event.getX(pointerIndex);
                int deltaX = Math.abs(moveX - lastTouchX);
                // Only horizontal travel beyond touchSlop starts a drag; the parent is then
                // stopped from taking the gesture.
                if (deltaX > touchSlop)
                {
                    dragging = true;
                    lastTouchX = moveX;
                    if (getParent() != null)
                    {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            // Intercepting from the move that detects a drag lets onTouchEvent receive the rest of
            // the gesture.
            intercept = dragging;
        }
        return intercept;
    }

    private int getScrollRange()
    {
        if (getChildCount() > 0)
        {
            // Example: a child 1000 wide in a 400-wide view with no padding gives a range of 600;
            // a child narrower than the inner width gives 0.
            return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        }
        return 0;
    }

    private void handlePointerUp(MotionEvent event)
    {
        // The index of the pointer going up is extracted from the action bits.
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (event.getPointerId(pointerIndex) == activePointerId)
        {
            // If the lifted pointer was the tracked one, tracking moves to index 0, or to index 1
            // when index 0 is the one lifting.
            pointerIndex = pointerIndex != 0 ? 0 : 1;
            lastTouchX = (int)event.getX(pointerIndex);
            activePointerId = event.getPointerId(pointerIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every action ends in returning true, except a down with no child, so the view keeps
        // receiving the gesture.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN: // '\0'
            if (getChildCount() == 0)
            {
                return false;
            }
            // A down during an animation stops it where it is and starts a drag immediately.
            boolean scrolling = !scroller.isFinished();
            dragging = scrolling;
            if (scrolling)
            {
                ViewParent parent = getParent();
                if (parent != null)
                {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (!scroller.isFinished())
            {
                scroller.abortAnimation();
            }
            lastTouchX = (int)event.getX();
            activePointerId = event.getPointerId(0);
            break;

        case MotionEvent.ACTION_UP: // '\001'
            // An up without a drag leaves the position as it is and skips the snap.
            if (!dragging)
            {
                break;
            }
            activePointerId = -1;
            dragging = false;
            // Snap to the visible tab under the anchor point
            ViewGroup tabContainer = (ViewGroup)getChildAt(0);
            // Tabs marked GONE are skipped; at least one visible tab must exist here.
            List list = new ArrayList();
            for (int i = 0; i < tabContainer.getChildCount(); i++)
            {
                if (tabContainer.getChildAt(i).getVisibility() != View.GONE)
                {
                    list.add(tabContainer.getChildAt(i));
                }
            }
            View firstView = (View)list.get(0);
            View lastView = (View)list.get(list.size() - 1);
            // anchorPointX + scrollX is the anchor's position in content coordinates; at or before
            // the first visible tab's right edge, the first tab is chosen and the scroll heads for
            // distance 0.
            if (anchorPointX + getScrollX() <= firstView.getRight())
            {
                selectedIndex = tabContainer.indexOfChild(firstView);
                startScrollTo(0);
                break;
            }
            if (anchorPointX + getScrollX() >= lastView.getLeft())
            {
                selectedIndex = tabContainer.indexOfChild(lastView);
                int lastLeft = lastView.getLeft();
                // lastOffset plus half the first tab's width equals the last tab's center minus
                // the first tab's center.
                int lastOffset = lastView.getWidth() / 2 + lastLeft - firstView.getRight();
                startScrollTo(firstView.getWidth() / 2 + lastOffset);
                break;
            }
            // If the anchor falls in a gap between middle tabs, no scroll starts and selectedIndex
            // keeps its old value.
            for (int index = 1; index < list.size() - 1; index++)
            {
                View tab = (View)list.get(index);
                View view2 = (View)list.get(index);
                int scrollX = getScrollX();
                if (anchorPointX + scrollX <= view2.getRight() && scrollX + anchorPointX >= view2.getLeft())
                {
                    selectedIndex = tabContainer.indexOfChild(tab);
                    int left = tab.getLeft();
                    int offset = tab.getWidth() / 2 + left - firstView.getRight();
                    startScrollTo(firstView.getWidth() / 2 + offset);
                    break;
                }
            }
            break;

        case MotionEvent.ACTION_MOVE: // '\002'
            int pointerId = activePointerId;
            int pointerIndex = event.findPointerIndex(pointerId);
            if (pointerIndex == -1)
            {
                StringBuilder log = new StringBuilder();
                log.append("Invalid pointerId=").append(pointerId).append(" in onTouchEvent");
            } else
            {
                int x = (int)event.getX(pointerIndex);
                // Positive when the finger moves left, which raises scrollX and shifts the content
                // left.
                int deltaX = lastTouchX - x;
                if (!dragging && Math.abs(deltaX) > touchSlop)
                {
                    ViewParent parent = getParent();
                    if (parent != null)
                    {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    dragging = true;
                    // The slop is taken off the first step so the content does not jump: with a
                    // slop of 8 and a 20 px move, the strip scrolls 12.
                    if (deltaX > 0)
                    {
                        deltaX -= touchSlop;
                    } else
                    {
                        deltaX += touchSlop;
                    }
                }
                if (dragging)
                {
                    lastTouchX = x;
                    int scrollRange = getScrollRange();
                    // Dragging therefore has no bounds; the snap on up brings the strip back to a
                    // tab.
                    overScrollBy(deltaX, 0, getScrollX(), 0, scrollRange, 0, overscrollDistance, 0, true);
                }
            }
            break;

        case MotionEvent.ACTION_CANCEL: // '\003'
            // A cancel ends the drag without snapping, leaving the strip where it stopped.
            if (dragging && getChildCount() > 0)
            {
                activePointerId = -1;
                dragging = false;
            }
            break;

        case MotionEvent.ACTION_POINTER_UP: // '\006'
            handlePointerUp(event);
            break;
        }
        return true;
    }

    /**
     * distance is the distance from the first tab's center to the target tab's center. The final scroll x
     * is offset + distance. Example: first center 50, anchor 300 and distance 200 give -50, so the target center
     * (250) sits under the anchor.
     */
    public final void startScrollTo(int distance)
    {
        // The reference is the container's child 0, whether it is visible or not.
        View firstView = ((ViewGroup)getChildAt(0)).getChildAt(0);
        int firstLeft = firstView.getLeft();
        int firstWidth = firstView.getWidth();
        int offset = ((firstLeft + firstWidth / 2) - anchorPointX);
        StringBuilder log = new StringBuilder();
        log.append("startScrollto:").
        append(selectedIndex).append(",distance:").
        append(distance).append(",diffX:").
        append(offset).append(",firstX:").
        append(firstView.getLeft() + firstView.getWidth() / 2).
        append(",firstView.getLeft():").
        append(firstView.getLeft()).
        append(",firstView.getWidth() / 2:").
        append(firstView.getWidth() / 2).
        append(",getScrollX():").append(getScrollX());
        // startScroll takes a delta, so subtracting getScrollX makes the animation end at offset +
        // distance.
        scroller.startScroll(getScrollX(), 0, offset + (distance - getScrollX()), 0);
        // postInvalidateOnAnimation schedules the redraw for the next animation frame, and that
        // redraw drives computeScroll; older versions use postInvalidate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            postInvalidateOnAnimation();
            return;
        } else
        {
            postInvalidate();
            return;
        }
    }

    @Override
    public void computeScroll()
    {
        // computeScrollOffset returns false once the scroller has already finished, so the
        // completion block below runs on the step where the animation ends.
        if (scroller.computeScrollOffset())
        {
            int oldScrollX = getScrollX();
            int oldScrollY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldScrollX != x || oldScrollY != y)
            {
                // The position goes through onOverScrolled, which sets scrollX directly while the
                // scroller is unfinished.
                onOverScrolled(x, 0, false, true);
                onScrollChanged(getScrollX(), getScrollY(), oldScrollX, oldScrollY);
                StringBuilder log = new StringBuilder();
                log.append("computeScroll oldX:").append(oldScrollX).append(" !=x:").
                append(x);
            }
            if (scroller.isFinished())
            {
                if (tabSelectListener != null)
                {
                    tabSelectListener.onTabSelected(selectedIndex);
                }
                // Highlight the selected tab, dim the others
                ViewGroup tabContainer = (ViewGroup)getChildAt(0);
                for (int i = 0; i < tabContainer.getChildCount(); i++)
                {
                    if (selectedIndex != i)
                    {
                        // Alpha is matched against container child indices, which include tabs
                        // that are GONE.
                        tabContainer.getChildAt(i).setAlpha(0.6F);
                    } else
                    {
                        tabContainer.getChildAt(i).setAlpha(1.0F);
                    }
                }
            }
            // If awakenScrollBars returns true, it has already invalidated; otherwise a redraw is
            // requested here to keep the animation going.
            if (!awakenScrollBars())
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    postInvalidateOnAnimation();
                } else
                {
                    postInvalidate();
                }
            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        if (!scroller.isFinished())
        {
            int oldScrollX = getScrollX();
            int oldScrollY = getScrollY();
            setScrollX(scrollX);
            setScrollY(scrollY);
            // With hardware acceleration, the parent is also invalidated over a rect the size of
            // this view.
            if (isHardwareAccelerated() && (getParent() instanceof View))
            {
                View parent = (View)getParent();
                int width = getWidth();
                int height = getHeight();
                parent.invalidate(0, 0, width, height);
            }
            onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        } else
        {
            // Drags reach here with the scroller finished and use the standard scrollTo.
            super.scrollTo(scrollX, scrollY);
        }
        awakenScrollBars();
    }

    public void setOnTabSelectListener(TabSelectListener listener)
    {
        tabSelectListener = listener;
    }

    /**
     * x is in this view's coordinates; taps and snaps center the chosen tab there.
     */
    public void setAnchorPointX(int x)
    {
        anchorPointX = x;
    }

    /**
     * titleRes is a string resource id. The text is centered (gravity 17) at size 16, with
     * horizontalPadding on both sides.
     */
    public static View createTabView(Context context, int titleRes)
    {
        CharSequence title = context.getResources().getText(titleRes);
        TextView tabView = new TextView(context);
        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextColor(context.getResources().getColor(R.color.camera_tab_text));
        tabView.setTextSize(16F);
        tabView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        return tabView;
    }

    public static View inflateTabView(Context context, int layoutRes)
    {
        // Inflates layout layoutRes with no parent.
        return inflate(context, layoutRes, null);
    }

    /**
     * Pairs a title with its tab view; the layout listener clicks the view.
     */
    public static final class TabItem
    {

        public String title;
        public View view;

        public TabItem(View view1, String s)
        {
            title = s;
            view = view1;
        }
    }

    /**
     * index is the container child index, delivered when a scroll animation finishes.
     */
    public static interface TabSelectListener
    {

        void onTabSelected(int index);
    }

}
