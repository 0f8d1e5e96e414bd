/*
 * Text watcher for the edit text. It keeps the finish button's enabled state, the vertical padding
 * and the scrollbar in step with what has been typed.
 */
package com.velbeno.gifshow.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class FloatEditorFragment$13 implements TextWatcher {
    final FloatEditorFragment fragment;

    FloatEditorFragment$13(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.monitorTextChange) {
            ForwardConfig config = new ForwardConfig();
            config.label = s != null ? s.toString() : "";
            config.flags = start;
            config.count = count;
            config.level = before;
            if (fragment.listener != null) {
                FragmentMarker currentListener = fragment.listener;
            }
        }

        // The length is taken after trimming, so text of only spaces counts as empty. That keeps
        // the finish button disabled unless ENABLE_EMPTY was passed.
        int inputCount = fragment.mEditText.getText().toString().trim().length();
        if (!fragment.enableEmpty) {
            fragment.mFinishButton.setEnabled(inputCount > 0);
        }
        if (!fragment.singleLine) {
            int lineCount = fragment.mEditText.getLineCount();
            // Padding is reset only when the line count changes: one line gets
            // shortVerticalPadding and two or more get tallVerticalPadding. For example, going
            // from 1 to 2 lines switches 10 dp to 16 dp.
            if (fragment.lastLineCount != lineCount) {
                if (lineCount > 1) {
                    fragment.mEditText.setPadding(fragment.sidePadding, fragment.tallVerticalPadding, fragment.sidePadding, fragment.tallVerticalPadding);
                } else {
                    fragment.mEditText.setPadding(fragment.sidePadding, fragment.shortVerticalPadding, fragment.sidePadding, fragment.shortVerticalPadding);
                }
            }
            // Saved on every change so the next call can tell whether the count moved.
            fragment.lastLineCount = lineCount;
            // Six matches the setMaxLines(6) cap from onCreateView. Beyond it the text scrolls
            // inside the field, so the scrollbar is shown only then.
            if (lineCount > 6) {
                fragment.mEditText.setVerticalScrollBarEnabled(true);
            } else {
                fragment.mEditText.setVerticalScrollBarEnabled(false);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
