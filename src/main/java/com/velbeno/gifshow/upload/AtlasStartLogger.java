/*
 * Logs the start of an atlas publish once the key request answers. It builds publish stats from
 * the upload info and the request's host and query-stripped URL, wraps them in a task detail
 * package, and sends an element event named by the session id.
 */
package com.velbeno.gifshow.upload;

import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.AtlasUploadStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

final class AtlasStartLogger
implements Consumer<ResponseWrapper<AtlasResponse>> {
    final AtlasUploader uploader;

    AtlasStartLogger(AtlasUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void accept(ResponseWrapper<AtlasResponse> response) {
        String host = response.rawResponse.request().url().host();
        String path = NetworkUtil.stripQuery(response.rawResponse.request().url().toString());
        UploadInfo info = this.uploader.info;
        LogManager.ElementRequest request = new LogManager.ElementRequest(7, 608);
        // Runs before any file upload, so the stats carry the total size that AtlasUploader.upload
        // just summed and whatever done count info held then.
        AtlasUploadStat atlasUploadStat = UploadStatHelper.buildPublishStat(host, path, info);
        TaskDetailPackage statPackage = new TaskDetailPackage();
        statPackage.atlasUploadStat = atlasUploadStat;
        request.name = info.getSessionId();
        request.extra = statPackage;
        GifshowApplication.getLogManager().logElementEvent(request);
    }
}
