/*
 * Sets or clears a TextView's compound drawables by a numeric type: 1 shows the following icon on
 * the right, 2 removes all of them, and any other value leaves the view unchanged.
 */
package com.velbeno.gifshow.util;

import android.widget.TextView;

import com.velbeno.gifshow.R;

public final class TextDrawableHelper {

  public static void applyDrawableState(TextView widget, int type) {
    switch (type) {
      case 1:
        widget.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_following_normal, 0);
        break;
      case 2:
        widget.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        break;
      default:
        break;
    }
  }
}
