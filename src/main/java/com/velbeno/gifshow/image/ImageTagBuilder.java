/*
 * Builds an ImageTag. withPhoto sets the key from user id, title and live stream id, for example
 * "7/Hi_3", and source is assigned directly.
 */
package com.velbeno.gifshow.image;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.tools.ImageSource;

public final class ImageTagBuilder {
  String key;
  public ImageSource source;

  public ImageTagBuilder withPhoto(Photo photo) {
    String keyPhoto = photo.getTitle() + "_" + photo.getLiveStreamId();
    key = photo.getUserId() + "/" + keyPhoto;
    return this;
  }

  public ImageTag build() {
    return new ImageTag(this);
  }
}
