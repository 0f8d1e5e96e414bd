/*
 * One-shot pre-draw hook that records the edit text's initial screen position, then attaches the
 * layout listener that watches the field move.
 */
package com.velbeno.gifshow.fragment;

import android.view.ViewTreeObserver;

final class FloatEditorFragment$12 implements ViewTreeObserver.OnPreDrawListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$12(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing itself means this runs only for the first draw. Returning false cancels that
        // one drawing pass.
        fragment.mEditText.getViewTreeObserver().removeOnPreDrawListener(this);
        // The settle check compares its readings against this Y.
        fragment.mEditText.getLocationOnScreen(fragment.editTextLocation);
        fragment.mEditText.addOnLayoutChangeListener(new FloatEditorFragment$12$1(this));
        return false;
    }
}
