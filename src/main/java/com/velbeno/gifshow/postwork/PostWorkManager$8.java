/*
 * Follows one upload job of a post-work item, storing each event's upload info on the item and
 * refreshing its status and progress notifications, and ignoring events for other upload ids. Once
 * the upload completes or is canceled, the listener removes itself from the upload manager's
 * listeners and drops the item from the by-upload-id map and from postWorkInfos, which ends all
 * tracking of that item.
 */
package com.velbeno.gifshow.postwork;

import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.gifshow.upload.UploadInfo;
import com.velbeno.gifshow.upload.UploadInfo$Status;
import com.velbeno.gifshow.upload.UploadListener;

final class PostWorkManager$8 implements UploadListener {
    /**
     * Item progress at the last notification. It starts at 0.
     */
    private float lastProgress;
    final PostWorkManager manager;
    final String uploadId;
    final PostWorkInfo info;
    final PostWorkManager$Request request;

    PostWorkManager$8(final PostWorkManager manager, final String uploadId, final PostWorkInfo info, final PostWorkManager$Request request) {
        this.manager = manager;
        this.uploadId = uploadId;
        this.info = info;
        this.request = request;
    }

    @Override
    public final void onStatusChanged(final UploadInfo$Status status, final UploadInfo uploadInfo) {
        // This logging runs before the id check, so events for every upload are logged here.
        DebugLog.debugLog("ks://PostWorkManager", "onStatusChanged", "uploadInfo", uploadInfo.toJson(), "status", status.toString());
        if (uploadInfo.getId().equals(this.uploadId)) {
            this.info.uploadInfo = uploadInfo;
            this.manager.showStatusNotification(this.info, this.request);
            if (status == UploadInfo$Status.COMPLETE || status == UploadInfo$Status.CANCELED) {
                this.manager.uploadManager.listeners.remove(this);
                this.manager.infosByUploadId.remove(this.uploadId);
                this.manager.postWorkInfos.remove(this.info.id);
            }
        }
    }

    @Override
    public final void onProgressChanged(final float progress, final UploadInfo uploadInfo) {
        if (uploadInfo.getId().equals(this.uploadId)) {
            this.info.uploadInfo = uploadInfo;
            final float postProgress = this.info.getProgress();
            // Notifies on a change of at least 0.01 in item progress or when the upload reaches
            // 1.0. For example, a move from 0.50 to 0.505 is skipped.
            if (Math.abs(this.lastProgress - postProgress) >= 0.01f || progress == 1.0f) {
                this.lastProgress = postProgress;
                // Unlike the encode listener, this passes the item's progress rather than the
                // upload's own progress value.
                this.manager.showProgressNotification(this.lastProgress, this.info);
            }
        }
    }
}
