/*
 * After a login result with request 513 and RESULT_OK, reruns report on the held menu with the
 * stored flag; other results do nothing.
 */
package com.velbeno.gifshow.detail;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class ReportCallback implements GifshowActivity.ActivityResultListener {
  private final PhotoActionMenu menu;
  /**
   * Passed back as report's private_ argument.
   */
  private final boolean flag;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    PhotoActionMenu menu = this.menu;
    boolean private_ = this.flag;
    // 513: login request
    if (requestCode == 513) {
      if (resultCode == GifshowActivity.RESULT_OK) {
        menu.report(private_);
      }
    }
  }

  ReportCallback(PhotoActionMenu menu, boolean flag) {
    this.menu = menu;
    this.flag = flag;
  }
}
