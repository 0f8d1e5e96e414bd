/*
 * Handles a loaded PhotoResponse for the detail activity and hides its progress bar. With at least
 * one item, it takes the first as the photo, sets its source, replaces the player controller and
 * builds the fragment. An empty or null item list closes the activity.
 */
package com.velbeno.gifshow.detail;

import android.view.View;

import com.velbeno.gifshow.model.response.PhotoResponse;

import io.reactivex.functions.Consumer;

final class PhotoResponseConsumer implements Consumer {
  private final PhotoDetailActivity activity;

  PhotoResponseConsumer(PhotoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object resInstanceRaw) {
    PhotoResponse response = (PhotoResponse) resInstanceRaw;
    activity.progressBar.setVisibility(View.GONE);
    if (response.getItems() != null && !response.getItems().isEmpty()) {
      activity.photoParams.photo = response.getItems().get(0);
      activity.photoParams.photo.meta.source = "16";
      // The earlier controller is released before it is replaced, so two controllers never hold
      // playback at once.
      if (activity.playerController != null) {
        activity.playerController.release();
      }
      activity.playerController = new PhotoPlayerController(activity.photoParams.photo);
      activity.initFragment();
    } else {
      activity.finish();
    }
  }
}
