/*
 * Turns one PhotoSegment into saved image files. For each region it decodes the source, shrinks
 * the image to fit the segment size, applies the segment matrix and writes it at the segment
 * quality, then returns the segment wrapped in a one-item Observable.
 */
package com.velbeno.gifshow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Iterator;

public final class RegionDecodeFunction implements Function {
    final MultiplePhotosWorkManager manager;

    public RegionDecodeFunction(MultiplePhotosWorkManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final Object apply(Object input) {
        MultiplePhotosWorkManager.PhotoSegment segment = (MultiplePhotosWorkManager.PhotoSegment) input;
        // The decoder is created on the first region with a non-empty rect and reused for the
        // later regions of the same file; finally recycles it even when decoding throws.
        BitmapRegionDecoder decoder = null;

        try {
            Iterator<MultiplePhotosWorkManager.PhotoSegment.Region> iterator = segment.regions.iterator();

            // Crop each region, scale it down to the segment size, apply the matrix and save it.
            while(iterator.hasNext()) {
                MultiplePhotosWorkManager.PhotoSegment.Region region = iterator.next();
                Bitmap bitmap;
                if (region.rect != null && !region.rect.isEmpty()) {
                    if (decoder == null) {
                        decoder = BitmapRegionDecoder.newInstance(segment.path, false);
                    }
                    bitmap = decoder.decodeRegion(region.rect, new BitmapFactory.Options());
                } else {
                    // A null or empty rect means the whole image, decoded with sampling bounded by
                    // the segment size.
                    bitmap = BitmapUtil.decodeSampled(segment.path, segment.size, segment.size, false);
                }

                int size = segment.size;
                // Example: with size 1080 and a 2160x1620 crop, scale is min(0.5, 0.667), which is
                // 0.5, giving 1080x810; ceil keeps a fractional edge from losing a pixel. Images
                // already within size are never enlarged.
                if (bitmap.getWidth() > size || bitmap.getHeight() > size) {
                    float scale = Math.min((float)size / (float)bitmap.getWidth(), (float)size / (float)bitmap.getHeight());
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int)Math.ceil((double)((float)bitmap.getWidth() * scale)), (int)Math.ceil((double)(scale * (float)bitmap.getHeight())), true);
                }

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), segment.matrix, true);
                BitmapUtil.saveBitmap(bitmap, region.path, segment.quality);
            }
        } catch (Exception e) {
            // A failure skips the remaining regions but is only logged, and the segment is still
            // returned, so it counts as processed downstream.
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
        }

        return Observable.just(segment);
    }
}
