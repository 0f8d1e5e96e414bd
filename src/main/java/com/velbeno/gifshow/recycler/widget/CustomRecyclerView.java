package com.velbeno.gifshow.recycler.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.velbeno.gifshow.widget.KeyboardAwareView;

/**
 * Scrolls back to the top when the keyboard layer asks for it.
 */
public class CustomRecyclerView extends RecyclerView implements KeyboardAwareView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override // com.velbeno.gifshow.widget.KeyboardAwareView
    public final void scrollToEdge() {
        int count = getChildCount();
        // With no attached children there is nothing to scroll, and this check also keeps the
        // division below from dividing by zero.
        if (count != 0) {
            // Go back to the first item; how depends on how far down the list is.
            if (getChildLayoutPosition(getChildAt(0)) / count > 2) {
                scrollToPosition(0);
            } else {
                smoothScrollToPosition(0);
            }
        }
    }
}
