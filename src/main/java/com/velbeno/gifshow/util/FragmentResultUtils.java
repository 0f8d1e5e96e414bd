/*
 * Passes all four arguments unchanged to ActivityResultUtil.dispatchToChildren, which forwards the
 * result to the manager's fragments.
 */
package com.velbeno.gifshow.util;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

/** ActivityResultUtil.dispatchToChildren under the name the older video editor calls. */
public final class FragmentResultUtils {

  /**
   * Private, so the class only serves its static method.
   */
  private FragmentResultUtils() {}

  public static void dispatchActivityResult(FragmentManager fragmentManager, int requestCode, int resultCode, Intent data) {
    ActivityResultUtil.dispatchToChildren(fragmentManager, requestCode, resultCode, data);
  }
}
