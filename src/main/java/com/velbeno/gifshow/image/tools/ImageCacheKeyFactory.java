/*
 * Builds Fresco cache keys for an image request from one string: a KeyedImageRequest's own
 * cacheKey when present, else the request's source URI. Decoded-bitmap keys add rotation and
 * decode options, and for postprocessed requests also the postprocessor's key and class name;
 * encoded keys hold the string alone.
 */
package com.velbeno.gifshow.image.tools;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.image.KeyedImageRequest;

/**
 * A factory for creating cache keys
 */
public final class ImageCacheKeyFactory implements CacheKeyFactory {

  @Override
  public CacheKey getBitmapCacheKey(ImageRequest request,
                                                 Object callerContext) {
    return new BitmapMemoryCacheKey(getRequestUrl(request), null, request.getRotationOptions(),
        request.getImageDecodeOptions(), null, null, callerContext);
  }

  @Override
  public CacheKey getPostprocessedBitmapCacheKey(ImageRequest
      request, Object callerContext) {
    if (request.getPostprocessor() != null) {
      // Adding the postprocessor's cache key and class name keeps the output of different
      // postprocessors on the same image from sharing one entry.
      return new BitmapMemoryCacheKey(getRequestUrl(request),
          null, request.getRotationOptions(), request.getImageDecodeOptions(),
          request.getPostprocessor().getPostprocessorCacheKey(), request.getPostprocessor().getClass().getName(), callerContext);
    }
    return new BitmapMemoryCacheKey(getRequestUrl(request), null,
        request.getRotationOptions(), request.getImageDecodeOptions(), null, null, callerContext);
  }

  @Override
  public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
    // Rotation and decode options are left out, so every request with the same string shares one
    // encoded entry.
    return new SimpleCacheKey(getRequestUrl(request));
  }

  /** Another source of the same request (a media variant) is keyed by its own uri. */
  @Override
  public CacheKey getEncodedCacheKey(ImageRequest request, Uri sourceUri, Object callerContext) {
    return new SimpleCacheKey(sourceUri.toString());
  }

  /**
   * Two requests whose KeyedImageRequest cacheKey matches share every key built here, even when
   * their URIs differ.
   */
  private static String getRequestUrl(ImageRequest request) {
    if (request instanceof KeyedImageRequest) {
      return ((KeyedImageRequest) request).cacheKey;
    }
    return request.getSourceUri().toString();
  }
}
