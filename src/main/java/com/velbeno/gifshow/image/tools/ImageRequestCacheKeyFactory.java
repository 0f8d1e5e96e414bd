/*
 * Builds Fresco cache keys from a single source string: the tag of a TaggedImageRequest, otherwise
 * the request's source URI. Encoded keys hold only that string. Bitmap keys add resize, rotation
 * and decode options, and postprocessed keys also add the postprocessor's key and class name.
 */
package com.velbeno.gifshow.image.tools;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;
import com.velbeno.gifshow.image.TaggedImageRequest;

public final class ImageRequestCacheKeyFactory implements CacheKeyFactory {
    @Override
    public final CacheKey getBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
        // The null postprocessor fields mean that, for a request with no postprocessor, this key
        // equals the one from getPostprocessedBitmapCacheKey.
        return new BitmapMemoryCacheKey(getCacheKeySource(imageRequest), imageRequest.getResizeOptions(), imageRequest.getRotationOptions(), imageRequest.getImageDecodeOptions(), null, null, callerContext);
    }

    @Override
    public final CacheKey getPostprocessedBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
        Postprocessor postprocessor = imageRequest.getPostprocessor();

        CacheKey postprocessorCacheKey = null;
        String postprocessorName = null;
        if (postprocessor != null) {
            postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
            postprocessorName = postprocessor.getClass().getName();
        }

        return new BitmapMemoryCacheKey(getCacheKeySource(imageRequest), imageRequest.getResizeOptions(), imageRequest.getRotationOptions(), imageRequest.getImageDecodeOptions(), postprocessorCacheKey, postprocessorName, callerContext);
    }

    @Override
    public final CacheKey getEncodedCacheKey(ImageRequest imageRequest, Object callerContext) {
        return getEncodedCacheKey(imageRequest, imageRequest.getSourceUri(), callerContext);
    }

    @Override
    public final CacheKey getEncodedCacheKey(ImageRequest imageRequest, Uri uri, Object callerContext) {
        // The uri argument takes no part, and resize options are not included, so every size of
        // one tagged image maps to one encoded key.
        return new SimpleCacheKey(getCacheKeySource(imageRequest));
    }

    private static String getCacheKeySource(ImageRequest imageRequest) {
        // Tagged requests share a key however their URLs differ, so alternative URLs built with
        // one tag hit the same entry.
        if (imageRequest instanceof TaggedImageRequest) {
            return ((TaggedImageRequest) imageRequest).tag;
        } else {
            return imageRequest.getSourceUri().toString();
        }
    }
}
