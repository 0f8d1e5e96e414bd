/*
 * Follows one encode job of a post-work item, storing each event's encode info on the item and
 * refreshing its notifications, and ignoring events for other encode ids. On completion it
 * unregisters, drops the pending encode, and then either starts the upload or removes the item
 * when no upload was requested. On cancel it also unregisters and drops the pending encode, but
 * removes the item only when no upload was requested.
 */
package com.velbeno.gifshow.postwork;

import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.gifshow.encode.EncodeInfo;
import com.velbeno.gifshow.encode.EncodeInfo$Status;
import com.velbeno.gifshow.encode.EncodeListener;

final class PostWorkManager$6 implements EncodeListener {
    /**
     * Item progress at the last notification. It starts at 0 and is used to throttle progress
     * notifications.
     */
    private float lastProgress;
    final PostWorkManager manager;
    final int encodeId;
    final PostWorkInfo info;
    final PostWorkManager$Request request;

    PostWorkManager$6(final PostWorkManager manager, final int encodeId, final PostWorkInfo info, final PostWorkManager$Request request) {
        this.manager = manager;
        this.encodeId = encodeId;
        this.info = info;
        this.request = request;
    }

    @Override
    public final void onStatusChanged(final EncodeInfo$Status status, final EncodeInfo encodeInfo) {
        // The encode manager sends events for every job to this listener, so the id check keeps
        // other jobs out.
        if (encodeInfo.id == this.encodeId) {
            this.info.encodeInfo = encodeInfo;
            this.manager.showStatusNotification(this.info, this.request);
            if (status == EncodeInfo$Status.COMPLETE) {
                this.manager.encodeManager.removeListener(this);
                this.manager.pendingEncodes.remove(this.encodeId);
                // With an upload request, the item stays in postWorkInfos and tracking passes to
                // the upload listener that startUpload sets up.
                if (this.request.mUploadRequest != null) {
                    this.manager.startUpload(this.request, this.info);
                }
                else {
                    this.manager.postWorkInfos.remove(this.info.id);
                }
            }
            else if (status == EncodeInfo$Status.CANCELED) {
                this.manager.encodeManager.removeListener(this);
                this.manager.pendingEncodes.remove(this.encodeId);
                // When an upload was requested, the item is kept in postWorkInfos even though
                // encoding was canceled.
                if (this.request.mUploadRequest == null) {
                    this.manager.postWorkInfos.remove(this.info.id);
                }
            }
        }
    }

    @Override
    public final void onProgressChanged(final float progress, final EncodeInfo encodeInfo) {
        if (encodeInfo.id == this.encodeId) {
            DebugLog.debugLog("ks://PostWorkManager", "onProgressChanged", "progress", progress, "postProgress", this.info.getProgress());
            this.info.encodeInfo = encodeInfo;
            final float postProgress = this.info.getProgress();
            // Notifies only on a change of at least 0.01 in item progress or when encoding reaches
            // 1.0. For example, with last 0.30, a value of 0.305 is skipped and 0.31 is shown.
            if (Math.abs(this.lastProgress - postProgress) >= 0.01f || progress == 1.0f) {
                this.lastProgress = postProgress;
                // The notification gets the encoder's own progress, while the throttle compares
                // the item progress from getProgress.
                this.manager.showProgressNotification(progress, this.info);
            }
        }
    }
}
