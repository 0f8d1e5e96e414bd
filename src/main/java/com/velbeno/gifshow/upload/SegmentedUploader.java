/*
 * Uploads one file in parts and logs each stage. startUpload computes the file's CRC32 and sends
 * the size and CRC to the upload service's partKey. It then splits the file by the returned part
 * size, uploads the parts through segmentService with RetryOnFailure retries, and folds their
 * results into one Boolean handed to SegmentPublishStep. The instance fields are shared by every
 * part stream and callback: progress slots and their total, the failure count, segmentCount, and
 * the cancelled and uploading flags. cancel only sets its flag, which progress callbacks return
 * and the failure logs read to choose their record.
 */
package com.velbeno.gifshow.upload;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.SegmentUploadStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager.ElementRequest;
import com.velbeno.gifshow.retrofit.service.KwaiSegmentUploadService;
import com.velbeno.gifshow.retrofit.tools.RetrofitTools;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.callback.SafeConsumer;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.networking.request.model.RetrofitException;
import com.velbeno.networking.request.multipart.MultipartHelper;
import com.velbeno.networking.request.multipart.ProgressListener;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.NetworkUtil;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableSwitchIfEmpty;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.MultipartBody;
import retrofit2.HttpException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public final class SegmentedUploader implements CancellableUpload {

  /**
   * Used only for the per-part uploads; the partKey request goes through the application's upload
   * service instead.
   */
  final KwaiSegmentUploadService segmentService;
  /**
   * Holds one progress slot per part, each a fraction of the whole file. Slots are added in index
   * order before each part's upload is built, so set(partIndex) always finds its slot.
   */
  final List<Float> segmentProgress;
  private UploadSession session;

  // Number of parts, set from the partKey response
  int segmentCount;
  // Number of failed part upload attempts
  int failedSegments;

  // File key used for upload (valid after partKey response)
  String fileKey;
  // Sum of the progress fractions of all parts
  float totalProgress;
  // For logging
  long startTimeMillis;
  /**
   * Set only by cancel. Progress callbacks return it, and the failure loggers read it to choose
   * the cancelled record.
   */
  boolean cancelled;
  // Cleared as soon as a part upload fails
  boolean uploading;

  /**
   * May be null. Progress is forwarded to it on the main thread, and only while the upload is
   * neither cancelled nor COMPLETE.
   */
  UploadManager.UploadProgressListener progressListener;

  public SegmentedUploader(KwaiSegmentUploadService segmentService, UploadManager.UploadProgressListener progressListener, UploadSession session) {
    this.segmentService = segmentService;
    this.progressListener = progressListener;
    this.session = session;
    this.segmentProgress = new ArrayList<>();
  }

  @Override
  public final void cancel() {
    cancelled = true;
  }

  @Override
  public final Observable upload(Object uploadInfo, ProgressListener progressCallback) {
    return startUpload((UploadInfo) uploadInfo);
  }

  public final Observable<ResponseWrapper<UploadResult>> startUpload(final UploadInfo info) {

    // Marks the upload as segmented and sets the run state. startTimeMillis is the base for the
    // whole-run logs and the error logs.
    info.mSegmentedUpload = true;
    startTimeMillis = System.currentTimeMillis();
    uploading = true;

    long startMillis = System.currentTimeMillis();
    // The length is cast to int. The CRC pass reads the whole file on the calling thread before
    // any request is built, so its cost is measured separately as crcMillis.
    final int fileSize = (int) new File(info.getFilePath()).length();
    // If the file cannot be read, computeCrc32 gives -1, and that value is sent to partKey as is.
    long crc32 = computeCrc32(info.getFilePath());
    final long crcMillis = System.currentTimeMillis() - startMillis;

    Observable partKeyObservable = GifshowApplication.getUploadService().partKey(fileSize, crc32)
        .doOnError(SafeConsumer.wrap(new SegmentUploadErrorLogger(this, startMillis, crcMillis, info)))
        .doOnNext(SafeConsumer.wrap(new SegmentUploadSuccessLogger(this, crcMillis, info, startMillis)));

    return partKeyObservable.map(new ModelDataMapper()).doOnNext(new Consumer<SegmentResponse>() {
      @Override public void accept(SegmentResponse response) {
        // Rounds up so a short tail gets its own part. For example, a 10,000,000-byte file with
        // 4,194,304-byte parts gives about 2.38, so 3 parts.
        segmentCount = (int) Math.ceil(1.0d * fileSize / response.mPartSize);
        fileKey = response.mFileKey;
      }
    }).flatMap((io.reactivex.functions.Function) new Function<SegmentResponse, Object>() {
      @Override public Object apply(final SegmentResponse response) {
        // Emits indexes 0 to segmentCount-1. The doOnNext adds each index's progress slot before
        // flatMap builds that part's request.
        Observable partUploads = Observable.range(0, segmentCount)
            .doOnNext(new Consumer<Object>() {
              @Override public void accept(Object o) {
                segmentProgress.add(0f);
              }
            })
            .flatMap((io.reactivex.functions.Function) new Function<Integer, Object>() {
              @Override public Object apply(Integer i) {
                // Each part starts at index times partSize, and only the last one can be shorter.
                // In the 3-part example, part 2 starts at 8,388,608 and sends min(1,611,392,
                // 4,194,304) = 1,611,392 bytes.
                final int startOffset = response.mPartSize * i.intValue();
                long segmentBytes = response.mPartSize;
                if (i.intValue() == segmentCount - 1) {
                  //Last part of file
                  segmentBytes = Math.min(fileSize - startOffset, response.mPartSize);
                }
                final long finalSegmentBytes = segmentBytes;
                final int partIndex = i;

                ProgressListener progressCallback = new ProgressListener() {
                  @Override public boolean onProgress(int progress, int total) {
                    boolean result;
                    do {
                      if (cancelled) {
                        result = cancelled;
                        break;
                      }

                      // Progress is divided by the whole file size rather than by the part's
                      // total. If progress counts this part's bytes, a full 4,194,304-byte part of
                      // a 10,000,000-byte file contributes about 0.42.
                      float segmentProgressFrac = (1f * progress / fileSize);
                      segmentProgress.set(partIndex, segmentProgressFrac);

                      // The total is rebuilt from all slots on every callback instead of being
                      // adjusted by a delta. Because each slot is overwritten by set, a part that
                      // reports again from the start after a retry is not counted twice.
                      totalProgress = 0;
                      for (int j = 0, count = segmentProgress.size(); j < count; j++) {
                        totalProgress += segmentProgress.get(j);
                      }

                      // Each slot is a share of the whole file, so the sum is already the
                      // overall fraction.
                      info.mProgress = totalProgress;
                      // Delivery is posted to the main thread, so by the time it runs the upload
                      // may already be cancelled or complete; that is why the checks are repeated
                      // inside.
                      AppUtils.runOnMainThread(new Runnable() {
                        @Override public void run() {
                          //Prevent the listener from being called after the upload is cancelled.
                          if (!cancelled && info.getStatus() != UploadInfo.Status.COMPLETE && progressListener != null) {
                            progressListener.onProgress(info.getProgress(), info);
                          }
                        }
                      });
                      // The return value is the cancelled flag read after posting, so a cancel
                      // that arrives between the first check and here is still reported.
                      result = cancelled;
                    } while (false);
                    return result;
                  }
                };
                // This start time for the part's own success and failure logs is taken before the
                // request is built, so it also spans retry attempts and their waits.
                final long partStartMillis = System.currentTimeMillis();
                Map<String, String> params = new HashMap<>();
                params.put("fileKey", response.mFileKey);
                params.put("partIndex", String.valueOf(partIndex));
                File file = new File(info.getFilePath());
                // The part loggers record the whole file's length here, not the part's.
                final long fileLength = file.length();
                MultipartBody.Part part = MultipartHelper.createFilePart("partFile", file, startOffset, finalSegmentBytes, progressCallback,
                    MultipartHelper.DEFAULT_MEDIA_TYPE);
                // Upload
                return segmentService.segmentUploadFile(MultipartHelper.toPartMap(params), part).retryWhen(new RetryOnFailure())
                    .doOnNext(SafeConsumer.wrap(new Consumer<ResponseWrapper>() {
                      @Override public void accept(ResponseWrapper result) {
                        onPartUploadSuccess(result, fileLength, partStartMillis, info);
                      }
                    }))
                    .doOnError(new Consumer<Throwable>() {
                      // Runs before the failure logger. Since retries are resolved upstream, this
                      // counts parts that gave up, not individual attempts.
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                        // Count every failed part upload
                        failedSegments++;
                      }
                    })
                    .doOnError(SafeConsumer.wrap(new Consumer<Throwable>() {
                      @Override public void accept(Throwable e) {
                        onPartUploadFailure(e, fileLength, finalSegmentBytes, partStartMillis, info);
                      }
                    }))
                    .map(new ModelDataMapper());
              }
            })
            .doOnError(new Consumer<Throwable>() {
              @Override public void accept(Throwable e) {
                // Any part error ends the merged stream, so this flag is cleared before the error
                // reaches buffer and before the whole-run failure log runs.
                uploading = false;
              }
            })
            .buffer(segmentCount)
            // True only if all the parts were uploaded successfully
            .map(new Function<List, Object>() {
              @Override public Object apply(List result) {
                return result.size() == segmentCount && uploading;
              }
            })
            .doOnNext(new Consumer<Boolean>() {
              @Override public void accept(Boolean success) {
                if (success) {
                  // Only a true result is logged here; a false result still goes on to
                  // SegmentPublishStep.
                  uploadFileSegmentSucceded(info, startTimeMillis, fileSize, segmentCount);
                }
              }
            })
            .doOnError(new Consumer<Throwable>() {
              @Override public void accept(Throwable e) {
                // Receives errors from any part or from the buffer chain and writes the whole-run
                // failure record, using the failedSegments counted above.
                onPartUploadFinishAllWithError(info, startTimeMillis, fileSize, e);
              }
            });
        // Emit false when no result arrives
        Boolean defaultItem = false;
        ObjectHelper.requireNonNull(defaultItem, "defaultItem is null");
        // This is switchIfEmpty built by hand. If the part stream completes without emitting, the
        // fallback false is emitted instead, so SegmentPublishStep still gets a value.
        Observable fallback = Observable.just(defaultItem);
        ObjectHelper.requireNonNull(fallback, "other is null");
        return RxJavaPlugins.onAssembly(new ObservableSwitchIfEmpty(partUploads, fallback));
      }
    }).flatMap((io.reactivex.functions.Function) new SegmentPublishStep(this, info));
  }

  /**
   * Logs that all parts of the file have been uploaded.
   *
   * @param startTimeMillis - Time the upload started
   * @param origBytes - Original file size
   * @param segmentCount - Number of segments being uploaded
   */
  private void uploadFileSegmentSucceded(UploadInfo info, long startTimeMillis, int origBytes, int segmentCount) {
    long startMillis = startTimeMillis;
    int finalSegmentCount = segmentCount;
    int origBytes_ = origBytes;
    TaskDetailPackage stat = new TaskDetailPackage();
    SegmentUploadStat segmentUploadStat = new SegmentUploadStat();
    stat.segmentStat = segmentUploadStat;

    // Written as 7/601 with the file size and part count. The duration spans from the run start
    // through the last part.
    ElementRequest request = new ElementRequest(7, 601);
    segmentUploadStat.bytes = origBytes_;
    segmentUploadStat.segmentCount = finalSegmentCount;
    segmentUploadStat.encodeConfigId = info.getEncodeConfigId();

    ClientEventTiming eventTiming = new ClientEventTiming();
    eventTiming.durationMillis = (System.currentTimeMillis() - startMillis);
    request.name = info.getSessionId();
    request.extra = stat;
    request.info = eventTiming;
    GifshowApplication.getLogManager().logElementEvent(request);
  }

  /**
   * Logs one finished part as 7/602, with the URL and host taken from the final response's
   * request. bytes holds the full file length passed in, and the duration counts from the part's
   * start, including retry waits.
   */
  private void onPartUploadSuccess(ResponseWrapper response, long totalBytes, long startTimeMillis, UploadInfo info) {
    String host = response.rawResponse.request().url().host();
    String url = NetworkUtil.formatUrl(response.rawResponse.request().url().toString());
    ElementRequest request = new ElementRequest(7, 602);
    SegmentUploadStat segmentUploadStat = new SegmentUploadStat();
    segmentUploadStat.encodeConfigId = info.getEncodeConfigId();
    segmentUploadStat.bytes = totalBytes;
    segmentUploadStat.host = host;
    segmentUploadStat.url = url;

    ClientEventTiming eventTiming = new ClientEventTiming();
    eventTiming.durationMillis = (System.currentTimeMillis() - startTimeMillis);
    TaskDetailPackage uploadStat = new TaskDetailPackage();
    uploadStat.segmentStat = segmentUploadStat;
    request.name = info.getSessionId();
    request.extra = uploadStat;
    request.info = eventTiming;
    GifshowApplication.getLogManager().logElementEvent(request);
  }

    /**
     * Logs one part's failure. When cancelled, it goes to the log manager as 9/602. Otherwise it
     * goes there as 8/602 with error text and code.
     */
    private void onPartUploadFailure(Throwable e, long totalBytes, long partBytes, final long startTimeMillis,
                                     UploadInfo info) {
        String url = RetrofitTools.getUrl(e);
        String host = RetrofitTools.getHost(e);
        if (cancelled) {
            long startMillis = startTimeMillis;
            long origBytes_ = totalBytes;
            // The byte count is estimated from the overall progress fraction: 0.4 of a
            // 10,000,000-byte file gives 4,000,000 bytes, cast down to long.
            float uploadedBytes = totalProgress * totalBytes;
            // 9: the upload was cancelled
            ElementRequest request = new ElementRequest(9, 602);
            SegmentUploadStat segmentUploadStat = new SegmentUploadStat();

            segmentUploadStat.uploadedBytes = (long) uploadedBytes;
            segmentUploadStat.encodeConfigId = info.getEncodeConfigId();
            segmentUploadStat.bytes = origBytes_;
            segmentUploadStat.host = host;
            segmentUploadStat.url = url;

            ClientEventTiming eventTiming = new ClientEventTiming();
            eventTiming.durationMillis = (System.currentTimeMillis() - startMillis);
            TaskDetailPackage uploadStat = new TaskDetailPackage();
            uploadStat.segmentStat = segmentUploadStat;
            request.name = info.getSessionId();
            request.extra = uploadStat;
            request.info = eventTiming;
            GifshowApplication.getLogManager().logElementEvent(request);
            return;
        }

        float uploadedBytes = totalProgress * totalBytes;
        // By default, the error text is the outer exception's class name plus its stack trace.
        String exceptionText = e.getClass().getName() + ":" + Log.getStackTraceString(e);
        Throwable cause = e;
        // A RetrofitException is unwrapped only to look for an error code; its text stays the
        // outer one. If it wraps a KwaiException, errorCode below comes from the inner exception
        // while the text is not rebuilt.
        if (cause instanceof RetrofitException) {
            cause = cause.getCause();
        } else if (cause instanceof KwaiException) {
            int errorCode = ((KwaiException) cause).getErrorCode();
            // A direct KwaiException gets text built from its code, message and stack trace,
            // without the class name.
            exceptionText = errorCode + " " + ((KwaiException) cause).getMessage() + Log.getStackTraceString(cause);
        }

        long originalSize = totalBytes;

        String errorText = exceptionText;
        ElementRequest elementRequest = new ElementRequest(8, 602);
        SegmentUploadStat segmentUploadStat = new SegmentUploadStat();
        segmentUploadStat.uploadedBytes = (long) uploadedBytes;
        segmentUploadStat.encodeConfigId = info.getEncodeConfigId();
        segmentUploadStat.bytes = originalSize;
        segmentUploadStat.host = host;
        segmentUploadStat.url = url;

        ClientEventTiming cliTiming = new ClientEventTiming();
        cliTiming.resultType = 3;
        cliTiming.durationMillis = (System.currentTimeMillis() - startTimeMillis);
        cliTiming.errorDetail = StringUtils.sanitize(errorText);
        cliTiming.errorCode = (cause instanceof KwaiException) ? ((KwaiException) cause).getErrorCode() : 0;

        TaskDetailPackage uploadStat = new TaskDetailPackage();
        uploadStat.segmentStat = segmentUploadStat;
        elementRequest.name = info.getSessionId();
        elementRequest.extra = uploadStat;
        elementRequest.info = cliTiming;
        GifshowApplication.getLogManager().logElementEvent(elementRequest);
    }

  /**
   * Logs the whole-run failure. It reads the shared failedSegments, segmentCount and totalProgress
   * at call time.
   */
  private void onPartUploadFinishAllWithError(UploadInfo info, long startTimeMillis,
                                              int totalBytes, Throwable e) {
    long origBytes = totalBytes;
    String errorText;

    // A null throwable leaves errorText null, and then errorDetail is not set on the record.
    if (e != null) {
      errorText = (e.getClass().getName() + ":" + Log.getStackTraceString(e));
    } else {
      errorText = null;
    }

    long origBytes_ = origBytes;
    int failedSegments = this.failedSegments;
    int finalSegmentCount = segmentCount;
    // Uses the same progress-based estimate as the part failure log, truncated to long before
    // either branch uses it.
    float uploadedBytes = totalProgress * totalBytes;


    long finalStartTimeMillis = startTimeMillis;
    int finalFailedSegments = failedSegments;
    int finalFinalSegmentCount = finalSegmentCount;
    long finalOrigBytes_ = origBytes_;
    long finalUploadedBytes = (long) uploadedBytes;


    // Cancelled runs go to the log manager as 9/601, other failures as 8/601.
    if (cancelled) {
      long startMillis = finalStartTimeMillis;
      int failedSegments1 = finalFailedSegments;
      int finalSegmentCount1 = finalFinalSegmentCount;
      long origBytes_1 = finalOrigBytes_;
      float uploadedBytes1 = finalUploadedBytes;

      // The cancelled record carries no error text, only the counts and the byte estimate.
      ElementRequest request = new ElementRequest(9, 601);
      SegmentUploadStat segmentUploadStat = new SegmentUploadStat();
      segmentUploadStat.uploadedBytes = (long) uploadedBytes1;
      segmentUploadStat.encodeConfigId = info.getEncodeConfigId();
      segmentUploadStat.bytes = origBytes_1;
      segmentUploadStat.failedSegments = failedSegments1;
      segmentUploadStat.segmentCount = finalSegmentCount1;

      ClientEventTiming eventTiming = new ClientEventTiming();
      eventTiming.durationMillis = (System.currentTimeMillis() - startMillis);
      TaskDetailPackage uploadStat = new TaskDetailPackage();
      uploadStat.segmentStat = segmentUploadStat;
      request.name = info.getSessionId();
      request.extra = uploadStat;
      request.info = eventTiming;
      GifshowApplication.getLogManager().logElementEvent(request);
    } else {
      long startMillis = finalStartTimeMillis;
      int failedSegments1 = finalFailedSegments;
      int finalSegmentCount1 = finalFinalSegmentCount;
      long origBytes_1 = finalOrigBytes_;
      float uploadedBytes1 = (float) finalUploadedBytes;
      String errorText1 = errorText;
      ElementRequest request = new ElementRequest(8, 601);

      SegmentUploadStat segmentUploadStat = new SegmentUploadStat();
      segmentUploadStat.uploadedBytes = (long) uploadedBytes1;
      segmentUploadStat.encodeConfigId = info.getEncodeConfigId();
      segmentUploadStat.bytes = origBytes_1;
      segmentUploadStat.failedSegments = failedSegments1;
      segmentUploadStat.segmentCount = finalSegmentCount1;
      ClientEventTiming eventTiming = new ClientEventTiming();
      eventTiming.durationMillis = (System.currentTimeMillis() - startMillis);

      if (errorText1 != null) {
        eventTiming.errorDetail = errorText1;
      }

      TaskDetailPackage uploadStat = new TaskDetailPackage();
      uploadStat.segmentStat = segmentUploadStat;
      request.name = info.getSessionId();
      request.extra = uploadStat;
      request.info = eventTiming;
      GifshowApplication.getLogManager().logElementEvent(request);
    }
  }

  /**
   * Computes the CRC32 of the file, or -1 if it cannot be read.
   */
  private static long computeCrc32(String filePath) {
    int nWrite;
    InputStream is = null;
    try {
      is = new BufferedInputStream(new FileInputStream(filePath));
      CRC32 state = new CRC32();
      // Reads in 4 KB chunks and feeds only the bytes actually read, so a short final read does
      // not add stale buffer contents.
      byte[] buffer = new byte[4096];
      while ((nWrite = is.read(buffer)) != -1) {
        state.update(buffer, 0, nWrite);
      }
      long crc = state.getValue();
      return crc;
    } catch (IOException e) {
      // Any failure to open or read the file, including FileNotFoundException, returns -1; the
      // stream is still closed in finally.
      return -1L;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
  }

  /**
   * The function given to retryWhen. It receives the stream of errors from one part's request and
   * answers each one either with an error, which ends retrying, or with a timer whose tick
   * resubscribes. One instance is built per part, so attempts counts that part's failures only.
   */
  public final class RetryOnFailure implements Function {

    final int maxRetries;
    final int retryIntervalSeconds;

    int attempts;

    RetryOnFailure() {
      // Both limits are read from AppPreferences once, when the instance is built.
      maxRetries = AppPreferences.getPartFileUploadTimes();
      retryIntervalSeconds = AppPreferences.getPartFileUploadInterval();
    }

    @Override public Object apply(Object o) {
      Observable attemptsObservable = (Observable) o;

      return attemptsObservable.flatMap((io.reactivex.functions.Function) new Function<Throwable, Object>() {
        @Override public Object apply(Throwable throwable) {
          // An HTTP error whose body is a ResponseWrapper with code 209 is never retried.
          boolean noRetryCode =
                      (throwable instanceof HttpException
                                      && ((HttpException) throwable).response() != null
                                      && ((HttpException) throwable).response().body() instanceof ResponseWrapper
                                      && ((ResponseWrapper) ((HttpException) throwable).response().body()).code == 209);

          // Short-circuiting means a 209 response does not bump attempts. With maxRetries 3,
          // failures 1 to 3 are retried and the 4th is raised, so at most 4 requests are made;
          // with 0, the first failure is raised.
          if (noRetryCode || ++attempts > maxRetries) {
            // No further retry, reraising the error.
            return Observable.error(throwable);
          }

          // Waits retryIntervalSeconds; the timer's value then makes retryWhen resubscribe to the
          // part request.
          return Observable.timer(retryIntervalSeconds, TimeUnit.SECONDS);
        }
      });
    }
  }
}
