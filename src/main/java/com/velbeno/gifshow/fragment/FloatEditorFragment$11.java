/*
 * Keyboard action listener that submits the text when the IME action matches the value passed in
 * the IME_OPTIONS argument.
 */
package com.velbeno.gifshow.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class FloatEditorFragment$11 implements TextView.OnEditorActionListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$11(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // It compares against the raw argument, not the value with IME_FLAG_NO_EXTRACT_UI added. A
        // false return lets the EditText apply its default action handling.
        if (actionId == fragment.imeOptions) {
            fragment.submitText();
            return true;
        }
        return false;
    }
}
