/*
 * Both methods end in hideSoftInputFromWindow with a view's window token; hide uses the focused
 * view.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard from a view or from an activity's focused view.
 */
public final class KeyboardUtils {

  private KeyboardUtils() {}

  public static void hideKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void hide(Activity activity) {
    View view = activity.getCurrentFocus();
    // The decor view shares the window's token, so the keyboard still closes when nothing holds
    // focus.
    hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
  }
}
