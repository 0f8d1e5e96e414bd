/*
 * Builds the atlas upload stat for logging from the upload info and the request's host and path.
 * The counts include one extra item when a music path is set, the uploaded size is progress times
 * total, and the channel depends on whether the mixed type is the ATLAS type.
 */
package com.velbeno.gifshow.upload;

import android.text.TextUtils;

import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.AtlasUploadStat;
import com.velbeno.gifshow.model.MultiplePhotosProject;

public final class UploadStatHelper {
    static AtlasUploadStat buildPublishStat(String host, String path, UploadInfo info) {
        int pictureCount = info.getAtlasInfo().mDonePictures.size();
        int photoCount = pictureCount;
        // Only a non-empty music path is checked, not whether the file exists; 5 pictures with a
        // music path give totalCount 6.
        if (!TextUtils.isEmpty(info.getAtlasInfo().mMusicFilePath)) {
            photoCount = pictureCount + 1;
        }
        AtlasUploadStat atlasPublishEvent = new AtlasUploadStat();
        atlasPublishEvent.encodeConfigId = info.getEncodeConfigId();
        atlasPublishEvent.sessionTotalSize = info.getAtlasInfo().mTotalFileSize;
        atlasPublishEvent.uploadAddress = host;
        atlasPublishEvent.uploadPath = path;
        // min keeps the uploaded size at or below the total even if progress passes 1; progress
        // 0.5 of 1000 gives 500.
        atlasPublishEvent.sessionUploadSize = (long) Math.min(info.getAtlasInfo().mTotalFileSize, info.getProgress() * info.getAtlasInfo().mTotalFileSize);
        atlasPublishEvent.totalCount = photoCount;
        // Clamped at 0 so a done count above the total never gives a negative remainder.
        atlasPublishEvent.remainCount = Math.max(photoCount - info.getAtlasInfo().mDoneCount, 0);
        atlasPublishEvent.alreadyCount = info.getAtlasInfo().mDoneCount;
        // ATLAS gives channel 1; every other type gives 2.
        int channel = info.getAtlasInfo().mMixedType == MultiplePhotosProject.Type.ATLAS.getValue() ? 1 : 2;
        atlasPublishEvent.publishChannel = channel;
        return atlasPublishEvent;
    }
}
