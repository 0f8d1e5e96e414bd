/*
 * Waits for a login result and, when request 513 returns RESULT_OK, runs the block request on the
 * held menu; any other request code or result is ignored.
 */
package com.velbeno.gifshow.detail;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class BlockCallback implements GifshowActivity.ActivityResultListener {
  private final PhotoActionMenu menu;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    PhotoActionMenu menu = this.menu;
    // 513: login request
    if (requestCode == 513) {
      if (resultCode == GifshowActivity.RESULT_OK) {
        menu.doBlockUser();
      }
    }
  }

  BlockCallback(PhotoActionMenu menu) {
    this.menu = menu;
  }
}
