package com.velbeno.gifshow.util;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

/** ActivityResultUtil.dispatchResult under the name the video editor calls. */
public final class FragmentResultDispatcher {

  private FragmentResultDispatcher() {}

  public static void dispatch(FragmentManager fragmentManager, int requestCode, int resultCode, Intent data) {
    ActivityResultUtil.dispatchResult(fragmentManager, requestCode, resultCode, data);
  }
}
