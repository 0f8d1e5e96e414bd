/*
 * Base for fragments that collect one login form's fields. Subclasses return the fields in a
 * Bundle, or throw IllegalInfoException with a message that the hosting activity can show.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.os.Bundle;
import android.text.TextUtils;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;

public abstract class AccountItemFragment extends BaseFragment {
  public abstract Bundle collectInput() throws IllegalInfoException;

  public boolean isValid(Callback callback) {
    return true;
  }

  public static void checkNotEmpty(String text, int errorId) throws IllegalInfoException {
    if (TextUtils.isEmpty(text)) {
      throw new IllegalInfoException(errorId);
    }
  }
}
