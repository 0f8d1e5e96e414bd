/*
 * Reruns unlike on the held menu once request 513 returns RESULT_OK; the menu's own liked check
 * then decides whether a request is sent.
 */
package com.velbeno.gifshow.detail;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class UnlikeCallback implements GifshowActivity.ActivityResultListener {
  private final PhotoActionMenu menu;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    PhotoActionMenu menu = this.menu;
    // 513: login request
    if (requestCode == 513) {
      if (resultCode == GifshowActivity.RESULT_OK) {
        menu.unlike();
      }
    }
  }

  UnlikeCallback(PhotoActionMenu menu) {
    this.menu = menu;
  }
}
