/*
 * Detects the soft keyboard from the layout bottom edge alone. Each layout pass records the
 * largest bottom seen as the keyboard-hidden baseline. When a changed pass ends above that
 * baseline, the gap is stored as the keyboard height and the listener hears true. When a later
 * pass returns to the baseline while visible, it hears false.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class KeyboardListenView extends ViewGroup
{
    private int keyboardHeight;
    private boolean keyboardVisible;
    /**
     * Largest bottom seen in any layout pass, used as the bottom with the keyboard hidden.
     */
    private int maxBottom;

    private boolean initialized;
    private KeyboardStateListener stateListener;

    public KeyboardListenView(Context context)
    {
        super(context);
    }

    public KeyboardListenView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public KeyboardListenView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setOnkbdStateChangeListener(KeyboardStateListener l)
    {
        stateListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // The first pass seeds the baseline; later passes can only raise it, so a shrink never
        // lowers it.
        if (!initialized)
        {
            maxBottom = bottom;
            initialized = true;
        }
        else if (maxBottom < bottom) maxBottom = bottom;
        // changed = true 说明onLayout真的发生了变化
        if (changed)
        {
            // Example: baseline 1920 and bottom 1100 give a height of 820. Each further changed
            // pass while shrunk reports true again.
            if (maxBottom > bottom)
            {
                // 键盘弹出了,我们可以用这个bottom计算键盘高度
                keyboardHeight = Math.abs(maxBottom - bottom);
                keyboardVisible = true;

                if (stateListener != null)
                {
                    stateListener.onKeyboardStateChanged(true);
                }
            }
            // False is reported once, and only after a visible state, when bottom reaches the
            // baseline again.
            if (keyboardVisible && maxBottom == bottom)
            {
                keyboardVisible = false;
                if (stateListener != null)
                {
                    stateListener.onKeyboardStateChanged(false);
                }
            }
        }
    }

    /**
     * Returns 0 before any shrink; after the keyboard hides it still holds the last gap.
     */
    public int getKeyboardHeight()
    {
        return keyboardHeight;
    }



    public interface KeyboardStateListener
    {
        void onKeyboardStateChanged(boolean visible);
    }
}
