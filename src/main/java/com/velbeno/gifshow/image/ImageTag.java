/*
 * Immutable pair of a cache key and an image source, made through ImageTagBuilder because the
 * constructor is package-private.
 */
package com.velbeno.gifshow.image;

import com.velbeno.gifshow.image.tools.ImageSource;

public final class ImageTag {
  public final String cacheKey;
  public final ImageSource source;

  ImageTag(ImageTagBuilder builder) {
    this.cacheKey = builder.key;
    this.source = builder.source;
  }
}
