/*
 * Ends an atlas upload. On true it sends the publish request with the shared upload params plus
 * the atlas key, the type and, when present, the music key, with the cover file as the "photo"
 * part; on false it returns an error instead. AtlasSuccessLogger and AtlasErrorLogger log the
 * publish outcome.
 */
package com.velbeno.gifshow.upload;

import android.text.TextUtils;

import com.velbeno.networking.request.callback.SafeConsumer;
import com.velbeno.networking.request.multipart.MultipartHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.Map;

final class PublishGate
implements Function<Object, Object> {
    final AtlasUploader uploader;

    PublishGate(AtlasUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final Object apply(Object canPublish) {
        if (((Boolean)canPublish).booleanValue()) {
            Map<String, String> params = UploadParams.build(this.uploader.info);
            params.put("atlasKey", this.uploader.atlasKey);
            params.put("atlasType", String.valueOf(this.uploader.info.getAtlasInfo().mMixedType));
            // Only MusicKeyCapture sets atlasMusicKey, so an atlas without music sends no music
            // key field.
            if (!TextUtils.isEmpty((CharSequence)this.uploader.atlasMusicKey)) {
                params.put("atlasMusicKey", this.uploader.atlasMusicKey);
            }
            return this.uploader.uploadService.atlasPublish(MultipartHelper.toPartMap(params), MultipartHelper.createFilePart("photo", new File(this.uploader.info.getAtlasInfo().mCoverFilePath), null)).doOnNext(SafeConsumer.wrap(new AtlasSuccessLogger(this.uploader))).doOnError(SafeConsumer.wrap(new AtlasErrorLogger(this.uploader)));
        }
        // Reached when AtlasUploader had no pictures or the file uploads emitted false.
        return Observable.error(new IllegalStateException("atlas upload did not complete, publish skipped"));
    }
}
