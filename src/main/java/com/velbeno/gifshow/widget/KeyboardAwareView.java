package com.velbeno.gifshow.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A list view that the keyboard layer drives: it can hide the soft keyboard and scroll back to
 * its top edge.
 */
public interface KeyboardAwareView {
    default void hideKeyboard() {
        View view = (View) this;
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A view that does not scroll stays where it is. */
    default void scrollToEdge() {
    }
}
