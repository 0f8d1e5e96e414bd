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
    public final CacheKey a(ImageRequest imageRequest, Object obj) {
        return new BitmapMemoryCacheKey(getCacheKeySource(imageRequest), imageRequest.h, imageRequest.i, imageRequest.g, null, null, obj);
    }

    @Override
    public final CacheKey b(ImageRequest imageRequest, Object obj) {
        Postprocessor postprocessor = imageRequest.m;

        CacheKey postprocessorCacheKey = null;
        String postprocessorName = null;
        if (postprocessor != null) {
            postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
            postprocessorName = postprocessor.getClass().getName();
        }

        return new BitmapMemoryCacheKey(getCacheKeySource(imageRequest), imageRequest.h, imageRequest.i, imageRequest.g, postprocessorCacheKey, postprocessorName, obj);
    }

    @Override
    public final CacheKey a(ImageRequest imageRequest) {
        return a(imageRequest, imageRequest.b);
    }

    @Override
    public final CacheKey a(ImageRequest imageRequest, Uri uri) {
        return new SimpleCacheKey(getCacheKeySource(imageRequest));
    }

    private static String getCacheKeySource(ImageRequest imageRequest) {
        if (imageRequest instanceof TaggedImageRequest) {
            return ((TaggedImageRequest) imageRequest).tag;
        } else {
            return imageRequest.b.toString();
        }
    }
}
