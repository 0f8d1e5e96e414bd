/*
 * A LinearLayout with two hooks. The first is a listener told of every size change after the
 * normal handling. The second is a dispatch listener that, while set, takes every touch event so
 * none reach the children. With no dispatch listener, touches go through the normal dispatch. An
 * exception thrown during dispatch is printed, and the event is then reported as handled only if
 * dispatchEnabled is false.
 */
package com.velbeno.gifshow.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutEx extends LinearLayout
{
    public LinearLayoutEx(Context context)
    {
        super(context);
    }

    public LinearLayoutEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LinearLayoutEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearLayoutEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the superclass handling; the listener gets both new and old sizes, the old
        // ones 0 when first laid out.
        if (sizeChangedListener != null)
        {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public SizeChangedListener getOnSizeChangedListener()
    {
        return sizeChangedListener;
    }

    public void setOnSizeChangedListener(SizeChangedListener l)
    {
        sizeChangedListener = l;
    }

    public OnDispatchListener getOnDispatchListener()
    {
        return dispatchListener;
    }

    public void setOnDispatchListener(OnDispatchListener l)
    {
        dispatchListener = l;
    }

    private SizeChangedListener sizeChangedListener;

    private OnDispatchListener dispatchListener;
    /**
     * While false, every touch counts as handled without being dispatched; it starts true and
     * nothing here changes it.
     */
    private boolean dispatchEnabled = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        try
        {
            // onDispatch's return value is ignored: the event always counts as consumed and is
            // never passed to super.
            if (dispatchListener != null)
            {
                dispatchListener.onDispatch();
                return true;
            }
            else if (!dispatchEnabled || super.dispatchTouchEvent(event))
            {
                return true;
            }
            else
            {
                // Reached only when dispatching is enabled and the normal dispatch left the event
                // unhandled.
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after an exception; with dispatchEnabled true this reports the event as not
        // handled.
        return !dispatchEnabled;
    }

    public interface SizeChangedListener
    {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /** Takes every touch while set; see dispatchTouchEvent. */
    public interface OnDispatchListener
    {
        boolean onDispatch();
    }
}
