/*
 * Builds the upload for one index. The last index goes to the music endpoint when AtlasPublishStep
 * counted a music file; every other index sends the picture at that position in mDonePictures to
 * the atlas endpoint. Both requests carry the atlas key and a progress listener for their index,
 * and both are retried up to AtlasUploader.timeoutSeconds times.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.callback.SafeConsumer;
import com.velbeno.networking.request.multipart.MultipartHelper;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;

final class PictureUploadStep
implements Function<Object, Object> {
    final AtlasPublishStep owner;
    final File file;
    final AtlasResponse response;

    PictureUploadStep(AtlasPublishStep owner, File file, AtlasResponse response) {
        this.owner = owner;
        this.file = file;
        this.response = response;
    }

    @Override
    public final Object apply(Object i) {
        Integer index = (Integer)i;
        // When a music file is attached it takes the last index
        if (this.owner.uploader.pictureCount == this.owner.size + 1 && index == this.owner.uploader.pictureCount - 1 && this.file != null && this.file.exists()) {
            // size is the count before music was added, so pictureCount equal to size + 1 shows
            // music was counted: for example, size 3, pictureCount 4, index 3.
            AtlasUploader uploader = this.owner.uploader;
            AtlasResponse atlas = this.response;
            File musicFile = this.file;
            int musicIndex = index;
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("key", atlas.mKey);
            map.put("volume", String.valueOf(uploader.info.getAtlasInfo().mMusicVolume));
            musicFile.length();
            // Retry comes last, so each failed attempt passes through the loggers and a retry
            // resubscribes the whole chain. On success the key is captured and the done count is
            // raised before the response becomes an empty ActionResponse.
            return GifshowApplication.getUploadService().uploadMusic(MultipartHelper.toPartMap(map), MultipartHelper.createFilePart("music", musicFile, uploader.createProgressListener(musicIndex))).doOnNext(SafeConsumer.wrap(new MusicSuccessLogger(uploader, musicIndex))).doOnError(SafeConsumer.wrap(new MusicErrorLogger(uploader, musicIndex))).map(new ModelDataMapper()).doOnNext(new MusicKeyCapture(uploader)).map(new DoneCountUpdater(uploader)).retry((long)AtlasUploader.timeoutSeconds);
        }
        File file = new File(this.owner.uploader.info.getAtlasInfo().mDonePictures.get((int)index));
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("key", this.response.mKey);
        params.put("index", String.valueOf(index));
        file.length();
        // Here retry comes before the loggers, so they see only the final result: one success, or
        // one error after all retries.
        return this.owner.uploader.uploadService.atlasUpload(MultipartHelper.toPartMap(params), MultipartHelper.createFilePart("photo", file, this.owner.uploader.createProgressListener((int)index))).retry((long)AtlasUploader.timeoutSeconds).doOnNext(SafeConsumer.wrap(new PictureSuccessLogger(this.owner.uploader, (int)index))).doOnError(SafeConsumer.wrap(new PictureErrorLogger(this.owner.uploader, (int)index))).map(new ModelDataMapper());
    }
}
