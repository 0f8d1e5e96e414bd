/*
 * Turns an error from an RxJava stream into one log-manager element event with the pair 8/604. It
 * takes the request URL and host from the throwable through RetrofitTools, measures the time since
 * the start moment given to the constructor, and files the record under the upload's session id.
 */
package com.velbeno.gifshow.upload;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.SegmentUploadStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager.ElementRequest;
import com.velbeno.gifshow.retrofit.tools.RetrofitTools;
import io.reactivex.functions.Consumer;

final class SegmentFinishErrorLogger implements Consumer<Throwable> {
  final SegmentedUploader uploader;
  final long startMillis;
  final UploadInfo info;

  SegmentFinishErrorLogger(SegmentedUploader uploader, long startMillis, UploadInfo info) {
    this.uploader = uploader;
    this.startMillis = startMillis;
    this.info = info;
  }

  @Override
  public void accept(Throwable e) throws Exception {
    String url = RetrofitTools.getUrl(e);
    String host = RetrofitTools.getHost(e);
    long startTimeMillis = startMillis;

    ElementRequest request = new ElementRequest(8, 604);
    ClientEventTiming eventTiming = new ClientEventTiming();
    SegmentUploadStat segmentUploadStat = new SegmentUploadStat();
    segmentUploadStat.url = url;
    segmentUploadStat.host = host;
    // Duration runs from the startMillis passed in, so it covers everything since that moment, not
    // only the failing request.
    eventTiming.durationMillis = (System.currentTimeMillis() - startTimeMillis);
    TaskDetailPackage uploadStat = new TaskDetailPackage();
    uploadStat.segmentStat = segmentUploadStat;
    request.name = info.getSessionId();
    request.extra = uploadStat;
    request.info = eventTiming;
    GifshowApplication.getLogManager().logElementEvent(request);
  }
}
