/*
 * Dialog key listener: a back key, when the fragment was opened with cancelWhenKbHidden set, saves
 * the current text through saveAndDismiss and consumes the event.
 */
package com.velbeno.gifshow.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FloatEditorFragment$1 implements DialogInterface.OnKeyListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$1(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && fragment.cancelWhenKbHidden) {
            fragment.saveAndDismiss();
            result = true;
        }
        // False leaves the key to the dialog's own handling, and the fragment made the dialog
        // cancelable.
        return result;
    }
}
