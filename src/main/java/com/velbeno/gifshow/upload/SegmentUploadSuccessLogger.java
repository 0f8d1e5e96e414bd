/*
 * Logs a successful upload request as one element event with the pair 7/603. The attached
 * RequestStat holds the CRC cost, request cost, URL, host and encode config id. In
 * SegmentedUploader it observes each partKey response.
 */
package com.velbeno.gifshow.upload;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.RequestStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager.ElementRequest;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.utils.NetworkUtil;
import io.reactivex.functions.Consumer;

final class SegmentUploadSuccessLogger implements Consumer<ResponseWrapper<SegmentResponse>> {
  final SegmentedUploader uploader;
  final long crcMillis;
  final UploadInfo info;
  final long startMillis;

  SegmentUploadSuccessLogger(SegmentedUploader uploader, long crcMillis, UploadInfo info, long startMillis) {
    this.uploader = uploader;
    this.crcMillis = crcMillis;
    this.info = info;
    this.startMillis = startMillis;
  }

  @Override
  public void accept(ResponseWrapper<SegmentResponse> response) throws Exception {
    String host = response.rawResponse.request().url().host();
    String url = NetworkUtil.formatUrl(response.rawResponse.request().url().toString());
    long sentMillis = response.rawResponse.sentRequestAtMillis();
    String sessionId = info.getSessionId();

    TaskDetailPackage uploadStat = new TaskDetailPackage();
    RequestStat requestStat = new RequestStat();
    ElementRequest request = new ElementRequest(7, 603);
    requestStat.crcCostMillis = crcMillis;
    // Request cost counts from when OkHttp sent the request to now, so it excludes the CRC pass.
    // The error logger differs here: it counts from the uploader's start time.
    requestStat.requestCostMillis = System.currentTimeMillis() - sentMillis;
    requestStat.url = url;
    requestStat.host = host;
    requestStat.encodeConfigId = info.getEncodeConfigId();

    ClientEventTiming eventTiming = new ClientEventTiming();
    // The overall duration counts from startMillis, which startUpload takes before computing the
    // CRC, so it includes the checksum time.
    eventTiming.durationMillis = (System.currentTimeMillis() - startMillis);
    uploadStat.requestStat = requestStat;
    request.name = sessionId;
    request.extra = uploadStat;
    request.info = eventTiming;
    GifshowApplication.getLogManager().logElementEvent(request);
  }
}
