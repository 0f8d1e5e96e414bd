/*
 * Replays a like after login: on request 513 with RESULT_OK it calls like again with the stored
 * flag, so a double-tap like keeps its double-tap refer and log type.
 */
package com.velbeno.gifshow.detail;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class LikeCallback implements GifshowActivity.ActivityResultListener {
  private final PhotoActionMenu menu;
  private final boolean doubleLike;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    PhotoActionMenu menu = this.menu;
    boolean doubleLike = this.doubleLike;
    // 513: login request
    if (requestCode == 513) {
      if (resultCode == GifshowActivity.RESULT_OK) {
        menu.like(doubleLike);
      }
    }
  }

  LikeCallback(PhotoActionMenu menu, boolean doubleLike) {
    this.menu = menu;
    this.doubleLike = doubleLike;
  }
}
