/*
 * Image request carrying a string tag; ImageRequestLogger reports host statistics and load logs
 * only for this type.
 */
package com.velbeno.gifshow.image;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class TaggedImageRequest extends ImageRequest {
    public final String tag;

    public TaggedImageRequest(ImageRequestBuilder imageRequestBuilder, String tag) {
        super(imageRequestBuilder);
        this.tag = tag;
    }
}
