package com.velbeno.gifshow.image.tools;

import com.facebook.cache.common.e;
import com.facebook.imagepipeline.d.c;
import com.facebook.imagepipeline.d.f;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.image.KeyedImageRequest;

/**
 * A factory for creating cache keys
 */
public final class ImageCacheKeyFactory implements f {

  @Override
  public com.facebook.cache.common.a_2 a(ImageRequest request,
                                                 Object callerContext) {
    return new c(getRequestUrl(request), null, request.g,
        request.e_3, null, null, callerContext);
  }

  @Override
  public com.facebook.cache.common.a_2 b(ImageRequest
      request, Object callerContext) {
    if (request.k != null) {
      return new c(getRequestUrl(request),
          null, request.g, request.e_3,
          request.k.b(), request.k.getClass().getName(), callerContext);
    }
    return new c(getRequestUrl(request), null,
        request.g, request.e_3, null, null, callerContext);
  }

  @Override
  public com.facebook.cache.common.a_2 a(ImageRequest request) {
    return new e(getRequestUrl(request));
  }

  /**
   * A KeyedImageRequest maps to its shared cacheKey, not its URI, so the same photo from different
   * CDN hosts hits one entry.
   */
  private static String getRequestUrl(ImageRequest request) {
    if (request instanceof KeyedImageRequest) {
      return ((KeyedImageRequest) request).cacheKey;
    }
    return request.b.toString();
  }
}
