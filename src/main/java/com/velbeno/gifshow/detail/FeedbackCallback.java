/*
 * Holds the menu and the negative-feedback reason so the request can be rebuilt after the login
 * screen returns; only request 513 with RESULT_OK triggers it.
 */
package com.velbeno.gifshow.detail;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Repeats feedbackNegative with the original reason once login succeeds.
 */
final class FeedbackCallback implements GifshowActivity.ActivityResultListener {
  private final PhotoActionMenu menu;
  /**
   * Taken from feedbackNegative's argument and passed back unchanged.
   */
  private final int reason;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    PhotoActionMenu menu = this.menu;
    int reason = this.reason;
    // 513: login request
    if (requestCode == 513) {
      if (resultCode == GifshowActivity.RESULT_OK) {
        menu.feedbackNegative(reason);
      }
    }
  }

  FeedbackCallback(PhotoActionMenu menu, int reason) {
    this.menu = menu;
    this.reason = reason;
  }
}
