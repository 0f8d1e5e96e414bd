/*
 * Logs a failed upload request as one element event with the pair 8/603, carrying a RequestStat
 * rather than a SegmentUploadStat. In SegmentedUploader it is attached to the partKey request and
 * receives the start moment taken just before the CRC pass, plus the CRC cost.
 */
package com.velbeno.gifshow.upload;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.RequestStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager.ElementRequest;
import com.velbeno.gifshow.retrofit.tools.RetrofitTools;
import com.velbeno.networking.request.model.RetrofitException;
import io.reactivex.functions.Consumer;

final class SegmentUploadErrorLogger implements Consumer<Throwable> {
  final SegmentedUploader uploader;

  final long startMillis;
  final long crcMillis;
  final UploadInfo info;

  SegmentUploadErrorLogger(SegmentedUploader uploader, long startMillis, long crcMillis, UploadInfo info) {
    this.uploader = uploader;
    this.startMillis = startMillis;
    this.crcMillis = crcMillis;
    this.info = info;
  }

  @Override
  public void accept(Throwable e) throws Exception {
    long startTimeMillis = startMillis;
    long checksumMillis = crcMillis;
    // This is read from the uploader at failure time. startUpload sets this field just before the
    // CRC pass, so the request cost here includes the checksum time.
    long uploadStartMillis = uploader.startTimeMillis;
    String url = RetrofitTools.getUrl(e);
    String host = RetrofitTools.getHost(e);
    if (e instanceof RetrofitException) {
      e.getCause();
    }

    TaskDetailPackage uploadStat = new TaskDetailPackage();
    RequestStat requestStat = new RequestStat();
    ElementRequest request = new ElementRequest(8, 603);
    requestStat.crcCostMillis = checksumMillis;
    requestStat.requestCostMillis = System.currentTimeMillis() - uploadStartMillis;
    requestStat.url = url;
    requestStat.host = host;
    requestStat.encodeConfigId = info.getEncodeConfigId();

    ClientEventTiming eventTiming = new ClientEventTiming();
    // In startUpload this start moment is taken right after the uploader's startTimeMillis, so the
    // two costs here come out nearly equal. Neither is limited to the failing request.
    eventTiming.durationMillis = (System.currentTimeMillis() - startTimeMillis);
    uploadStat.requestStat = requestStat;
    request.name = info.getSessionId();
    request.extra = uploadStat;
    request.info = eventTiming;
    GifshowApplication.getLogManager().logElementEvent(request);
  }
}
