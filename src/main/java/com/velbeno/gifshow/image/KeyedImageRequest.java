/*
 * ImageRequest that carries its own cache key; ImageLoggingListener logs that key and sends
 * thumbnail events only for this type.
 */
package com.velbeno.gifshow.image;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class KeyedImageRequest extends ImageRequest {
  public final String cacheKey;

  public KeyedImageRequest(ImageRequestBuilder builder, String cacheKey) {
    super(builder);
    this.cacheKey = cacheKey;
  }
}
