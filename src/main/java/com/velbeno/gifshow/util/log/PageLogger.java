package com.velbeno.gifshow.util.log;

import android.app.Activity;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * The page the log service counts as open: the page of the activity the user left is stopped,
 * and started again when the app comes back; a login or an explicit clear forgets it.
 */
public final class PageLogger {
  private static String leftPage;

  private PageLogger() {}

  public static synchronized void onLeave(Activity activity) {
    if (activity instanceof GifshowActivity) {
      leftPage = ((GifshowActivity) activity).getUrl();
      if (leftPage != null) {
        GifshowApplication.getLogManager().sendStopPage(leftPage);
      }
    }
  }

  public static synchronized void onResume() {
    if (leftPage != null) {
      GifshowApplication.getLogManager().sendStartPage(leftPage);
      leftPage = null;
    }
  }

  public static synchronized void onUserLogin() {
    leftPage = null;
  }

  public static synchronized void clear() {
    leftPage = null;
  }
}
