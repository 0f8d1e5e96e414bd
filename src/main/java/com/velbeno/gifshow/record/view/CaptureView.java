/*
 * An image view used as a capture button that turns touches into listener events. A quick press is
 * reported as onTap, and holding for 500 ms fires onLongPressStart. An upward drag during the hold
 * reports a 0 to 1 fraction to ScaleListener, and lifting or cancelling fires onLongPressEnd.
 * longPressRunnable, scaling and touchStartY link the down, move and up branches of onTouchEvent.
 * Touches and onCaptureClick need write access to external storage; without it they request the
 * permission, and CaptureView$2 and CaptureView$3 show a delayed alert when it is refused or
 * fails.
 */
package com.velbeno.gifshow.record.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CaptureView extends AppCompatImageView
{

    /**
     * Static and shared by all instances; each constructor resets it to half the screen height,
     * and an upward drag of this many pixels maps to scale 1.
     */
    private static float maxDragDistance = 300F;
    private boolean touchable;
    /**
     * Notified in list order, which puts the most recently added listener first.
     */
    private List<CaptureListener> captureListeners;
    /**
     * Posted on down and removed on up and cancel; when it fires, the press is marked as a long
     * press.
     */
    private Runnable longPressRunnable;
    private float touchStartY;
    private ScaleListener scaleListener;
    /**
     * True once the long press has fired; it decides whether an up means onLongPressEnd or onTap
     * and whether moves report scale.
     */
    private boolean scaling;

    public CaptureView(Context context)
    {
        super(context);
        touchable = true;
        captureListeners = new ArrayList<>();
        longPressRunnable = new Runnable() {

            @Override
            public final void run()
            {
                // Set before the touchable check, so the press still counts as long even when
                // listeners do not hear the start.
                scaling = true;
                if (touchable)
                {
                    CaptureListener capturelistener;
                    // The update clause calls onLongPressStart on the listener the body just
                    // fetched, so each listener is notified once.
                    for (Iterator iterator = captureListeners.iterator(); iterator.hasNext(); capturelistener.onLongPressStart())
                    {
                        capturelistener = (CaptureListener)iterator.next();
                    }

                }
            }
        }
;
        initDragRange(context);
    }

    public CaptureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchable = true;
        captureListeners = new ArrayList<>();
        longPressRunnable = new Runnable() {

            @Override
            public final void run()
            {
                scaling = true;
                if (touchable)
                {
                    CaptureListener capturelistener;
                    for (Iterator iterator = captureListeners.iterator(); iterator.hasNext(); capturelistener.onLongPressStart())
                    {
                        capturelistener = (CaptureListener)iterator.next();
                    }

                }
            }
        }
;
        initDragRange(context);
    }

    public CaptureView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        touchable = true;
        captureListeners = new ArrayList<>();
        longPressRunnable = new Runnable() {

            @Override
            public final void run()
            {
                scaling = true;
                if (touchable)
                {
                    CaptureListener capturelistener;
                    for (Iterator iterator = captureListeners.iterator(); iterator.hasNext(); capturelistener.onLongPressStart())
                    {
                        capturelistener = (CaptureListener)iterator.next();
                    }

                }
            }
        }
;
        initDragRange(context);
    }

    private static void initDragRange(Context context)
    {
        // Example: a screen height of 1920 pixels gives 960.
        maxDragDistance = (float)UiUtils.getScreenHeight(context) * 0.5F;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled;
        if (!touchable)
        {
            // While not touchable, every event is consumed and nothing is reported.
            handled = true;
        } else
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                if (!PermissionUtil.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE"))
                {
                    // Returning false on down means this view gets no further events of the
                    // gesture.
                    requestStoragePermission();
                    return false;
                }
                // Holding for 500 ms turns the touch into a long press
                removeCallbacks(longPressRunnable);
                // Reset so that an up before 500 ms counts as a tap.
                scaling = false;
                postDelayed(longPressRunnable, 500L);
                // The drag baseline is the down position, not where the finger was when the long
                // press fired.
                touchStartY = event.getY();
            } else
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                removeCallbacks(longPressRunnable);
                if (scaling)
                {
                    scaling = false;
                    CaptureListener capturelistener1;
                    for (Iterator iterator = captureListeners.iterator(); iterator.hasNext(); capturelistener1.onLongPressEnd())
                    {
                        capturelistener1 = (CaptureListener)iterator.next();
                    }

                } else
                {
                    CaptureListener capturelistener;
                    for (Iterator iterator1 = captureListeners.iterator(); iterator1.hasNext(); capturelistener.onTap())
                    {
                        capturelistener = (CaptureListener)iterator1.next();
                    }

                }
            } else
            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                if (scaling)
                {
                    // Upward drag distance, clamped and normalized to [0, 1]
                    float dragDistance = touchStartY - event.getY();
                    dragDistance = dragDistance < 0.0F ? 0.0F : dragDistance;
                    if (dragDistance > maxDragDistance)
                    {
                        dragDistance = maxDragDistance;
                    }
                    // Example: with a maximum of 960, a 480 px upward drag gives 0.5, a 1200 px
                    // drag is clamped to 1.0, and any downward drag gives 0.
                    dragDistance /= maxDragDistance;
                    (new StringBuilder("onScale() dy = [")).append(dragDistance).append("]");
                    if (scaleListener != null)
                    {
                        scaleListener.onScale(dragDistance);
                    }
                }
            } else
            if (event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                // A cancel drops the pending long press and ends one that has started.
                removeCallbacks(longPressRunnable);
                if (scaling)
                {
                    CaptureListener capturelistener2;
                    for (Iterator iterator2 = captureListeners.iterator(); iterator2.hasNext(); capturelistener2.onLongPressEnd())
                    {
                        capturelistener2 = (CaptureListener)iterator2.next();
                    }
                }
                scaling = false;
            }
            // The superclass still sees every touchable event, so the image view's own press and
            // click handling runs too, and its result is returned.
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * With permission, every listener gets onTap and the view's click is performed, and its result
     * is returned; without permission, it is requested and false is returned.
     */
    public final boolean onCaptureClick()
    {
        boolean clicked = false;
        if (PermissionUtil.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            CaptureListener listener;
            for (Iterator iterator = captureListeners.iterator(); iterator.hasNext(); listener.onTap())
            {
                listener = (CaptureListener)iterator.next();
            }

            clicked = super.performClick();
        } else
        {
            requestStoragePermission();
        }
        return clicked;
    }

    private void requestStoragePermission()
    {
        // The context must be a GifshowActivity; CaptureView$2 handles the result and
        // CaptureView$3 handles any error.
        PermissionUtil.requestPermission((GifshowActivity)getContext(), "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new CaptureView$2(this), new CaptureView$3(this));
    }

    public final void addCaptureListener(CaptureListener listener)
    {
        // Inserting at index 0 makes the newest listener the first one notified.
        captureListeners.add(0, listener);
    }

    public void setTouchable(boolean enabled)
    {
        touchable = enabled;
    }

    public void setOnScaleListener(ScaleListener listener)
    {
        scaleListener = listener;
    }

    public static interface ScaleListener
    {

        /**
         * f is the upward drag as a fraction from 0 to 1.
         */
        void onScale(float f);
    }

    /**
     * onTap is called for a short press or for onCaptureClick, while onLongPressStart and
     * onLongPressEnd bracket a hold.
     */
    public static interface CaptureListener
    {
         void onTap();
         void onLongPressStart();
         void onLongPressEnd();
    }
}
