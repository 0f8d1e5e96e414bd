/*
 * Logs a successful response as one element event with the pair 7/604. It takes the URL and host
 * from the OkHttp request inside the response and files the record under the session id, read
 * straight from info.mSessionId. Unlike its error counterpart, which times from a start moment it
 * is given, it times from when the request was sent.
 */
package com.velbeno.gifshow.upload;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.SegmentUploadStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager.ElementRequest;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.utils.NetworkUtil;
import io.reactivex.functions.Consumer;

final class SegmentFinishSuccessLogger implements Consumer<ResponseWrapper> {
  final SegmentedUploader uploader;
  final UploadInfo info;

  SegmentFinishSuccessLogger(SegmentedUploader uploader, UploadInfo info) {
    this.uploader = uploader;
    this.info = info;
  }

  @Override
  public void accept(ResponseWrapper response) throws Exception {
    String host = response.rawResponse.request().url().host();
    // formatUrl is applied to the full URL string, while the host is taken raw from the parsed
    // URL.
    String url = NetworkUtil.formatUrl(response.rawResponse.request().url().toString());
    long sentMillis = response.rawResponse.sentRequestAtMillis();
    String sessionId = info.mSessionId;

    ElementRequest request = new ElementRequest(7, 604);
    ClientEventTiming eventTiming = new ClientEventTiming();
    SegmentUploadStat segmentUploadStat = new SegmentUploadStat();
    segmentUploadStat.url = url;
    segmentUploadStat.host = host;
    // sentRequestAtMillis is when OkHttp sent the request, so the duration covers waiting for and
    // reading the response.
    eventTiming.durationMillis = (System.currentTimeMillis() - sentMillis);
    TaskDetailPackage uploadStat = new TaskDetailPackage();
    uploadStat.segmentStat = segmentUploadStat;
    request.name = sessionId;
    request.extra = uploadStat;
    request.info = eventTiming;
    GifshowApplication.getLogManager().logElementEvent(request);
  }
}
