/*
 * A GridView that can be told, through KeyboardAwareView, to hide the soft keyboard; hideKeyboard
 * hands the grid itself to KeyboardUtils, which does the work.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.velbeno.gifshow.util.KeyboardUtils;

public class KwaiGridView extends GridView implements KeyboardAwareView {
    public KwaiGridView(Context context) {
        super(context);
    }

    public KwaiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwaiGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }
}
