/*
 * Runs media encode jobs and reports their progress and status to registered listeners.
 * startEncode records the EncodeInfo, then, on the main thread, hands atlas and frame-buffer jobs
 * to an EncodeTask on the single-thread executor. Any other job goes to an ExportTask, which
 * writes a temporary file that is renamed to outputPath when the export finishes. Every status or
 * progress change goes through notifyStatusChanged or notifyProgressChanged, which re-post
 * themselves to the main thread when called elsewhere and keep encodeInfos current. encodeConfig
 * is assigned in startEncode and read by buildExportOptions and logEncodeFailure, so those need
 * startEncode to have run first.
 */
package com.velbeno.gifshow.encode;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.adapter.FilterPostprocessor;
import com.velbeno.gifshow.core.DecoratorBuffer;
import com.velbeno.gifshow.fragment.PhotoFilterFragment;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.media.EncodeStatsReporter;
import com.velbeno.gifshow.media.MediaHost;
import com.velbeno.gifshow.media.VideoTaskParams;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.media.buffer.MediaPatterns;
import com.velbeno.gifshow.media.builder.MediaEncoder;
import com.velbeno.gifshow.media.builder.OutputBuilder;
import com.velbeno.gifshow.media.builder.ProgressListener;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.ArrayUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.async.BaseTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Tracks encode jobs by EncodeInfo id. Video jobs go through ExportTask and are kept in
 * exportJobs; atlas and frame-buffer jobs run as EncodeTask on the executor and are kept in encodeTasks. Listener
 * callbacks are only invoked on the main thread.
 */
public final class EncodeManager
{
  public int state;
  /** The id the next posted EncodeInfo gets; PostWorkManager takes it and advances it. */
  public int nextId;
  /**
   * Refreshed from MediaHost on every startEncode call and null until the first one, since the
   * constructor leaves it unset.
   */
  public EncodeConfig encodeConfig;
  /**
   * A set, so registering the same listener twice keeps one entry and it is called once per event.
   */
  private final Set<EncodeListener> listeners = new HashSet<>();
  /**
   * Latest known EncodeInfo per id, in insertion order. startEncode and both notify methods write
   * it, and a CANCELED status removes the entry, while COMPLETE and FAILED entries stay.
   */
  public final Map<Integer, EncodeInfo> encodeInfos = new LinkedHashMap<>();
  /**
   * Atlas and frame-buffer tasks by id, from submission until the task posts its own removal after
   * reporting its final status.
   */
  public final Map<Integer, EncodeTask> encodeTasks = new HashMap<>();
  /**
   * Export-path jobs by id: added just before the ExportTask runs, removed on finish, error or
   * cancel, or by markFailed.
   */
  public final Map<Integer, ExportJob> exportJobs = new HashMap<>();
  /**
   * Single thread, so atlas and frame-buffer tasks run one at a time in submission order.
   */
  final Executor executor = Executors.newSingleThreadExecutor();
  /**
   * Reports export-path outcomes; EncodeTask gives its MediaEncoder a separate EncodeStatsReporter
   * instead.
   */
  public EncodeStatsReporter statsReporter;

  public EncodeManager()
  {
    this.statsReporter = new EncodeStatsReporter();
  }

  /**
   * Fails an export-path job: logs the error, marks FAILED, drops any export job for the id and
   * notifies listeners. A null encodeInfo does nothing, not even logging.
   */
  private void markFailed(EncodeInfo encodeInfo, Throwable error)
  {
    if (encodeInfo != null)
    {
      ErrorLogger.logError("advSdkV2EncodeError", error);
      encodeInfo.status = EncodeInfo.Status.FAILED;
      this.exportJobs.remove(Integer.valueOf(encodeInfo.id));
      notifyStatusChanged(encodeInfo);
    }
  }

  //---对编码失败进行埋点上报
  private void logEncodeFailure(VideoTaskParams taskParams, String reason)
  {
    // Nothing is reported without a VideoTaskParams. Elapsed time runs from the startTime set when
    // startEncode built it, and the codec tag is "hevc" or "264" from encodeConfig.
    if ((this.statsReporter != null) && (taskParams != null))
    {
      this.statsReporter.reportFailure(taskParams, reason, System.currentTimeMillis() - taskParams.startTime);
      MediaHost.instance.logEvent("ks://video_make", "make_failed", "reason", reason, "codec", this.encodeConfig.isUse265Encode() ? "hevc" : "264");
    }
  }

  /**
   * Starts from the SDK default options and adds the job's comment and x264 parameters. Any
   * failure is printed and rethrown as RuntimeException, which startEncode catches to fail the
   * job.
   */
  final EditorSdk2.ExportOptions buildExportOptions(EncodeInfo encodeInfo)
  {
    try
    {
      EditorSdk2.ExportOptions exportOptions = EditorSdk2Utils.createDefaultExportOptions();
      exportOptions.comment = encodeInfo.comment;
      String x264Params;
      // With the alternate config, the x264 template is filled with a key-frame interval and a
      // quality; otherwise the current encodeConfig's parameters are used as they are.
      if (encodeInfo.useAlternateConfig)
      {
        x264Params = MediaHost.instance.getAlternateEncodeConfig().getX264Params();
        int keyFrameInterval = encodeInfo.keyFrameInterval;
        // With no interval but a project, the interval is half the project duration: the cast
        // applies before the integer division, so 9.4 s gives (int)10.4 = 10, then 10 / 2 = 5.
        if ((encodeInfo.projectPayload != null) && (encodeInfo.projectPayload.videoEditorProject != null) && (keyFrameInterval == 0))
          keyFrameInterval = (int)(EditorSdk2Utils.getComputedDuration(encodeInfo.projectPayload.videoEditorProject) + 1.0D) / 2;
        int quality;
        // Any nonzero interval up to 16 is kept with quality 23; zero or above 16 falls back to 4
        // and 26. For example 40 s gives 41 / 2 = 20, so 4 and 26 are used, and 0.5 s gives 1 / 2
        // = 0, which also falls back.
        if ((keyFrameInterval != 0) && (keyFrameInterval <= 16))
        {
          quality = 23;
        }
        else
        {
          keyFrameInterval = 4;
          quality = 26;
        }
        if (!TextUtils.isEmpty(x264Params))
        {
          try
          {
            // The template takes the interval, then the quality, as its two format arguments; if
            // they do not fit it, the exception is printed and the template is used unformatted.
            x264Params = String.format(x264Params, new Object[] { Integer.valueOf(keyFrameInterval), Integer.valueOf(quality) });
          }
          catch (IllegalFormatException e)
          {
            ThrowableExtension.printStackTrace(e);
          }
        }
      }
      else
      {
        x264Params = this.encodeConfig.getX264Params();
      }
      exportOptions.x264Params = x264Params;
      if (!TextUtils.isEmpty(encodeInfo.comment))
        exportOptions.comment = encodeInfo.comment;
      return exportOptions;
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Deletes a file only when it exists, its parent path contains the app's cache or files
   * directory path, and its full path does not match the buffer file pattern. Empty paths and
   * anything else are left alone.
   */
  public static void deleteTempFile(String path)
  {
    if (TextUtils.isEmpty(path))
      return;
    File file = new File(path);
    if (!file.exists())
      return;
    String parent = file.getParent();
    if ((!TextUtils.isEmpty(parent)) && (!MediaPatterns.getBufferFilePattern().matcher(path).matches())
        && ((parent.contains(GifshowApplication.cacheDir.getAbsolutePath())) || (parent.contains(GifshowApplication.filesDir.getAbsolutePath()))))
      file.delete();
  }

  /**
   * On the main thread, stores encodeInfo in encodeInfos and gives each listener the progress and
   * the object from copy(). Elsewhere, it posts copy()'s result and runs again on the main thread.
   */
  final void notifyProgressChanged(EncodeInfo encodeInfo)
  {
    if (Looper.myLooper() == Looper.getMainLooper())
    {
      this.encodeInfos.put(Integer.valueOf(encodeInfo.id), encodeInfo);
      EncodeInfo snapshot = encodeInfo.copy();
      // Iterating an ArrayList built from the set lets a listener add or remove listeners during
      // the callback without breaking the loop.
      Iterator iterator = new ArrayList<>(this.listeners).iterator();
      while (iterator.hasNext())
        ((EncodeListener)iterator.next()).onProgress(snapshot.progress, snapshot);
    }
    else
    {
      final EncodeInfo snapshot = encodeInfo.copy();
      AppUtils.runOnMainThread(new Runnable()
      {
        @Override
        public final void run()
        {
          EncodeManager.this.notifyProgressChanged(snapshot);
        }
      });
    }
  }

  /**
   * Unlike progress, listeners reached on the main thread get the very object passed in, not the
   * result of copy().
   */
  public final void notifyStatusChanged(EncodeInfo encodeInfo)
  {
    Log.d("EncodeManager", "   aaaa onStatusChanged innnnnn");
    if (Looper.myLooper() == Looper.getMainLooper())
    {
      // CANCELED removes the id, so setForeground no longer finds it; any other status stores this
      // object in place of the previous entry.
      if (encodeInfo.status != EncodeInfo.Status.CANCELED)
        this.encodeInfos.put(Integer.valueOf(encodeInfo.id), encodeInfo);
      else
        this.encodeInfos.remove(Integer.valueOf(encodeInfo.id));
      Iterator iterator = new ArrayList<>(this.listeners).iterator();
      while (iterator.hasNext())
        ((EncodeListener)iterator.next()).onStatusChanged(encodeInfo.status, encodeInfo);
    }
    else
    {
      // Off the main thread, copy()'s result is posted rather than encodeInfo itself, and it is
      // handled on the main thread.
      final EncodeInfo snapshot = encodeInfo.copy();
      AppUtils.runOnMainThread(new Runnable()
      {
        @Override
        public final void run()
        {
          EncodeManager.this.notifyStatusChanged(snapshot);
        }
      });
    }
  }

  /**
   * Resets status to PENDING and progress to 0 and records the job under its id at once. No
   * listener is notified here; all further choices run in a runnable on the main thread.
   */
  public final void startEncode(final EncodeInfo encodeInfo)
  {
    AdvEditUtil.ensureLibrariesLoaded();
    this.encodeConfig = MediaHost.instance.getEncodeConfig();
    encodeInfo.status = EncodeInfo.Status.PENDING;
    encodeInfo.progress = 0.0F;
    this.encodeInfos.put(Integer.valueOf(encodeInfo.id), encodeInfo);
    AppUtils.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        EditorSdk2.Rational avgFrameRate = null;
        // Atlas jobs skip the export path and do not get a VideoTaskParams, so no export stats are
        // reported for them. A recorded frame buffer is encoded by EncodeTask (MediaEncoder): the
        // export opens only video files.
        if (encodeInfo.isAtlas() || !TextUtils.isEmpty(encodeInfo.bufferPath))
        {
          // Atlas jobs get the picture-by-picture subclass; frame-buffer jobs get the base
          // EncodeTask.
          EncodeTask task = encodeInfo.isAtlas() ? new AtlasEncodeTask(encodeInfo) : new EncodeTask(encodeInfo);
          EncodeManager.this.encodeTasks.put(Integer.valueOf(encodeInfo.id), task);
          EncodeManager.this.executor.execute(task);
          return;
        }
        // On the export path, a VideoTaskParams carries the job's settings and the start time used
        // for cost in the success and failure reports.
        VideoTaskParams taskParams = new VideoTaskParams();
        taskParams.sourcePath = encodeInfo.sourcePath;
        taskParams.startTime = System.currentTimeMillis();
        taskParams.trackIndex = 17;
        taskParams.mediaType = encodeInfo.mediaType;
        taskParams.encodeMode = encodeInfo.encodeMode;
        OutputBuilder outputBuilder = taskParams.createBuilder(encodeInfo.width, encodeInfo.height);
        outputBuilder.rotation = encodeInfo.rotation;
        outputBuilder.audioPath = encodeInfo.audioPath;
        outputBuilder.clipStart = encodeInfo.clipStart;
        outputBuilder.clipEnd = encodeInfo.clipEnd;
        outputBuilder.outputFile = new File(encodeInfo.outputPath);
        outputBuilder.comment = encodeInfo.comment;
        outputBuilder.keyFrameInterval = encodeInfo.keyFrameInterval;
        outputBuilder.useAlternateConfig = encodeInfo.useAlternateConfig;
        final ExportJob exportJob = new ExportJob();
        exportJob.mediaTask = taskParams;
        String inputPath = encodeInfo.inputPath;
        final EditorSdk2.VideoEditorProject project;
        // A project supplied with the job is exported as it stands. Otherwise a one-file project
        // is built from inputPath, and any Throwable there fails the job.
        if ((encodeInfo.projectPayload != null) && (encodeInfo.projectPayload.videoEditorProject != null))
        {
          project = encodeInfo.projectPayload.videoEditorProject;
        }
        else
        {
          String[] arrayOfString = { inputPath };
          try
          {
            project = EditorSdk2Utils.createProjectWithFileArray(arrayOfString);
            project.trackAssets[0].probedAssetFile = null;
          }
          catch (Throwable t)
          {
            // An UnsatisfiedLinkError reloads the native libraries, but this job still fails.
            if (t instanceof UnsatisfiedLinkError)
              AdvEditUtil.ensureLibrariesLoaded();
            EncodeManager.this.markFailed(encodeInfo, t);
            EncodeManager.this.logEncodeFailure(exportJob.mediaTask, t.getClass().getName() + ":" + t.getMessage());
            return;
          }
        }
        final String outputPath = encodeInfo.outputPath;
        File tempFile = null;
        try
        {
          // createTempFile reserves a unique name in the temp dir and the file is deleted at once,
          // so only the path is kept. The export writes there and onFinished renames it to
          // outputPath.
          tempFile = File.createTempFile("" + System.currentTimeMillis(), ".mp4", MediaHost.instance.getTempDir());
          tempFile.delete();
        }
        catch (Exception e)
        {
          ThrowableExtension.printStackTrace(e);
        }
        final String tempPath;
        // Without a temp file, the path is derived from outputPath: /x/clip.mp4 becomes
        // /x/clip<millis>_tmp.mp4. String.replace changes every ".mp4", and an outputPath without
        // one becomes the temp path unchanged.
        if (tempFile != null)
          tempPath = tempFile.getAbsolutePath();
        else
          tempPath = outputPath.replace(".mp4", System.currentTimeMillis() + "_tmp.mp4");
        //---此处生成了一个exportOptions
        EditorSdk2.ExportOptions exportOptions;
        try
        {
          // A RuntimeException here fails the job before any ExportTask exists, so nothing is
          // added to exportJobs.
          exportOptions = EncodeManager.this.buildExportOptions(encodeInfo);
        }
        catch (Exception e)
        {
          EncodeManager.this.markFailed(encodeInfo, e);
          EncodeManager.this.logEncodeFailure(exportJob.mediaTask, e.getClass().getName() + ":" + e.getMessage());
          return;
        }
        //---视频帧率过低且带有时间特效或视觉特效时,导出帧率固定为20
        if ((!project.isKwaiPhotoMovie) && (!ArrayUtils.isEmpty(project.trackAssets)))
        {
          EditorSdk2.TrackAsset trackAsset;
          if ((project != null) && (!ArrayUtils.isEmpty(project.trackAssets)))
            trackAsset = project.trackAssets[0];
          else
            trackAsset = null;
          EditorSdk2.ProbedStream[] arrayOfProbedStream;
          if ((trackAsset != null) && (trackAsset.probedAssetFile != null))
            arrayOfProbedStream = trackAsset.probedAssetFile.streams;
          else
            arrayOfProbedStream = null;
          int videoStreamIndex;
          if ((trackAsset != null) && (trackAsset.probedAssetFile != null))
            videoStreamIndex = trackAsset.probedAssetFile.videoStreamIndex;
          else
            videoStreamIndex = -1;
          EditorSdk2.ProbedStream videoStream;
          // The probed index is bounds-checked against streams; a missing probe or a negative or
          // out-of-range index leaves avgFrameRate null. Projects built from inputPath above had
          // probedAssetFile cleared, so they always end with frameRate -1.
          if ((arrayOfProbedStream != null) && (videoStreamIndex >= 0) && (videoStreamIndex < arrayOfProbedStream.length))
            videoStream = arrayOfProbedStream[videoStreamIndex];
          else
            videoStream = null;
          if (videoStream != null)
            avgFrameRate = videoStream.avgFrameRate;
          double frameRate;
          // num / den as a double, e.g. 30000 / 1001 ≈ 29.97. A null rate or a non-positive part
          // gives -1, which never triggers the override.
          if ((avgFrameRate != null) && (avgFrameRate.den > 0L) && (avgFrameRate.num > 0L))
            frameRate = (double)avgFrameRate.num / avgFrameRate.den;
          else
            frameRate = -1.0D;
          // Only a known rate below 2.001 fps (e.g. 2/1 = 2.0) with a nonzero timeEffectType or
          // any visual effect gets 20/1. A 30 fps source or an effect-free project keeps its rate.
          if ((frameRate > 0.0D) && (frameRate < 2.001D) && (((project.timeEffect != null) && (project.timeEffect.timeEffectType != 0)) || (!ArrayUtils.isEmpty(project.visualEffects))))
            exportOptions.videoFrameRate = EditorSdk2Utils.createRational(20, 1);
        }
        exportOptions.x264Preset = "veryfast";
        // The output size comes from getExportSize with the preferences' encode width and height,
        // not from EncodeInfo's width and height, which here only feed the OutputBuilder.
        Pair exportSize = EditorSdk2Utils.getExportSize(project, AppPreferences.getEncodeConfig().getWidth(), AppPreferences.getEncodeConfig().getHeight());
        //---此处将计算出的导出宽高设置到exportOptions上
        exportOptions.width = (((Integer)exportSize.first).intValue());
        exportOptions.height = (((Integer)exportSize.second).intValue());
        //---此处生成导出对象参数基本已经配置完毕
        ExportTask exportTask;
        try
        {
          // The export writes to tempPath; a constructor failure fails the job the same way as a
          // project or options failure.
          exportTask = new ExportTask(GifshowApplication.getInstance(), project, tempPath, exportOptions);
        }
        catch (Exception e)
        {
          ThrowableExtension.printStackTrace(e);
          EncodeManager.this.markFailed(encodeInfo, e);
          EncodeManager.this.logEncodeFailure(exportJob.mediaTask, e.getClass().getName() + ":" + e.getMessage());
          return;
        }
        exportJob.task = exportTask;
        // Recorded before the run so the job is tracked while exporting; the finish, error and
        // cancel callbacks remove it.
        EncodeManager.this.exportJobs.put(Integer.valueOf(encodeInfo.id), exportJob);
        //---此处为ExportTask的监听,导出完成、进度变化、失败与取消都会回调到这里
        exportTask.setExportEventListener(new ExportEventListener()
        {
          // Set when the rename fails, so onError reports "renameTo failed1" instead of an empty
          // reason.
          boolean renameFailed;

          @Override
          public final void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges)
          {
            // Bubble info is built from the render ranges and the text sticker data before the
            // file is moved.
            if (encodeInfo.projectPayload != null)
              encodeInfo.projectPayload.bubblesInfo = AdvEditUtil.buildBubblesInfo(renderRanges, encodeInfo.projectPayload.textStickerUploadInfos);
            File exportedFile = new File(tempPath);
            // Length and duration are read from tempPath before the rename; durationMs is the
            // project duration in seconds times 1000.
            long fileLength = exportedFile.length();
            long durationMs = (long)(EditorSdk2Utils.getComputedDuration(project) * 1000.0D);
            // A failed rename counts as an export error: onError deletes the temp file and reports
            // FAILED.
            if (!exportedFile.renameTo(new File(outputPath)))
            {
              this.renameFailed = true;
              //---该视频编码文件重命名失败,所以走失败监听,失败原因记录为renameTo failed1
              onError(task);
            }
            else
            {
              exportJob.mediaTask.outputFile = new File(outputPath);
              EncodeManager manager = EncodeManager.this;
              VideoTaskParams mediaTask = exportJob.mediaTask;
              if ((manager.statsReporter != null) && (mediaTask != null))
              {
                mediaTask.outputFile = new File(mediaTask.outputFile.toString());
                // Kilobits per second: bytes × 8 / 1024 over seconds, e.g. 2,048,000 bytes in 8000
                // ms gives 16000 / 8 = 2000. A zero duration makes it infinite or NaN.
                float bitrate = fileLength * 8.0F / 1024.0F / (durationMs / 1000.0F);
                long cost = System.currentTimeMillis() - mediaTask.startTime;
                manager.statsReporter.reportSuccess(mediaTask, bitrate, durationMs, cost);
                MediaHost.instance.logEvent("ks://video_make", "make_success", "file1", mediaTask.outputFile, "size",
                    Float.valueOf(mediaTask.outputFile.length() / 1024.0F), "bitrate", Float.valueOf(bitrate),
                    "duration", Long.valueOf(durationMs), "cost", Long.valueOf(cost), "type", "0", "codec",
                    manager.encodeConfig.isUse265Encode() ? "hevc" : "264");
              }
              // COMPLETE is set only after a successful rename; the job leaves exportJobs and its
              // task is released before listeners hear of it.
              encodeInfo.status = EncodeInfo.Status.COMPLETE;
              EncodeManager.this.exportJobs.remove(Integer.valueOf(encodeInfo.id));
              if (task != null)
                task.release();
              EncodeManager.this.notifyStatusChanged(encodeInfo);
            }
          }

          @Override
          public final void onProgress(ExportTask task, double progress)
          {
            // The export's double progress is narrowed to float and published through
            // notifyProgressChanged, which moves to the main thread when needed.
            encodeInfo.progress = ((float)progress);
            EncodeManager.this.notifyProgressChanged(encodeInfo);
          }

          @Override
          public final void onError(ExportTask task)
          {
            // Runs for an export error or a failed rename. The temp file is deleted in both cases,
            // and the reason is empty unless the rename failed.
            encodeInfo.status = EncodeInfo.Status.FAILED;
            EncodeManager.this.exportJobs.remove(Integer.valueOf(encodeInfo.id));
            if (task != null)
              task.release();
            new File(tempPath).delete();
            EncodeManager.this.notifyStatusChanged(encodeInfo);
            //---对编码失败进行埋点上报
            String reason = this.renameFailed ? "renameTo failed1" : "";
            EncodeManager.this.logEncodeFailure(exportJob.mediaTask, reason);
          }

          @Override
          public final void onCancelled(ExportTask task)
          {
            // CANCELED also makes notifyStatusChanged remove the id from encodeInfos.
            encodeInfo.status = EncodeInfo.Status.CANCELED;
            EncodeManager.this.exportJobs.remove(Integer.valueOf(encodeInfo.id));
            if (task != null)
              task.release();
            EncodeManager.this.notifyStatusChanged(encodeInfo);
          }
        });
        // Listeners see ENCODING before the export starts, so progress callbacks follow a status
        // they already know.
        encodeInfo.status = EncodeInfo.Status.ENCODING;
        EncodeManager.this.notifyStatusChanged(encodeInfo);
        //---此处真正去进行编码任务的执行了
        exportTask.run();
      }
    });
  }

  /**
   * Searches only encodeTasks, which startEncode fills for atlas and frame-buffer jobs. It marks the task
   * cancelled and notifies listeners. It returns false when no id matches.
   */
  public final boolean cancelTask(int id, boolean paramBoolean)
  {
    // Export-path ids are never found here. The matched task stays in the map, and listeners are
    // notified with its current status; the final status comes from the task when it next reads
    // the flag.
    for (EncodeTask task : this.encodeTasks.values())
    {
      if (task.info.id == id)
      {
        task.cancelled = true;
        notifyStatusChanged(task.info);
        return true;
      }
    }
    return false;
  }

  /**
   * Brings a job into view (or out of it): a hidden job is one the user does not follow, such as a
   * preview encode started ahead of posting.
   */
  public final void setForeground(int id, boolean foreground)
  {
    // An unknown id, or one removed after CANCELED, does nothing.
    EncodeInfo info = this.encodeInfos.get(Integer.valueOf(id));
    if (info != null)
    {
      info.hidden = !foreground;
      notifyStatusChanged(info);
    }
  }

  public final void addListener(EncodeListener listener)
  {
    this.listeners.add(listener);
  }

  public final void removeListener(EncodeListener listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * Writes each atlas picture to its done path, optionally through a filter, with a progress event
   * per picture.
   */
  public final class AtlasEncodeTask extends EncodeTask
  {
    public AtlasEncodeTask(EncodeInfo encodeInfo)
    {
      super(encodeInfo);
    }

    @Override
    public final void doRun()
    {
      // A job cancelled before the executor reached it ends as CANCELED without touching any file.
      if (this.cancelled)
      {
        this.info.status = EncodeInfo.Status.CANCELED;
        EncodeManager.this.notifyStatusChanged(this.info);
        return;
      }
      this.info.status = EncodeInfo.Status.ENCODING;
      EncodeManager.this.notifyStatusChanged(this.info);
      AtlasInfo atlasInfo = this.info.atlasInfo;
      PhotoFilterFragment.FilterBaseInfo filterBaseInfo;
      FilterPostprocessor postprocessor;
      // A filter is used only with a positive intensity and a filter name that resolves; otherwise
      // pictures are saved unchanged.
      if ((atlasInfo.mFilterInfo != null) && (atlasInfo.mFilterInfo.intensity > 0.0F)
          && ((filterBaseInfo = PhotoFilterFragment.FilterBaseInfo.fromFilterName(atlasInfo.mFilterInfo.filterName)) != null))
        postprocessor = new FilterPostprocessor(filterBaseInfo, atlasInfo.mFilterInfo.intensity, atlasInfo.mFilterInfo.config);
      else
        postprocessor = null;
      // mPictureFiles and mDonePictures are paired by index, so mDonePictures needs at least count
      // entries. An empty list completes at once with no progress event.
      int count = atlasInfo.mPictureFiles.size();
      int index = 0;
      boolean allSaved;
      while (true)
      {
        if (index >= count)
        {
          allSaved = true;
          break;
        }
        Bitmap bitmap = BitmapUtil.decodeFile(new File(atlasInfo.mPictureFiles.get(index)));
        if (postprocessor != null)
        {
          // Bitmap.copy with mutable true gives a bitmap the postprocessor can change in place.
          bitmap = bitmap.copy(bitmap.getConfig(), true);
          postprocessor.process(bitmap);
        }
        File doneFile = new File(atlasInfo.mDonePictures.get(index));
        try
        {
          // An IOException stops the loop, leaving the remaining pictures unsaved.
          BitmapUtil.saveToFile(bitmap, doneFile.getAbsolutePath(), AppPreferences.getImageQuality());
        }
        catch (IOException e)
        {
          ThrowableExtension.printStackTrace(e);
          allSaved = false;
          break;
        }
        // A cancel during the loop only stops progress events; every picture is still processed
        // unless a save fails. Progress is (index + 1) / count, e.g. 0.25 after the first of four.
        if (!this.cancelled)
        {
          this.info.progress = ((index + 1.0F) / count);
          EncodeManager.this.notifyProgressChanged(this.info);
        }
        index++;
      }
      // Saving every picture gives COMPLETE even after a cancel; a failed save gives CANCELED if
      // the flag is set, otherwise FAILED.
      if (allSaved)
        this.info.status = EncodeInfo.Status.COMPLETE;
      else if (this.cancelled)
        this.info.status = EncodeInfo.Status.CANCELED;
      else
        this.info.status = EncodeInfo.Status.FAILED;
      EncodeManager.this.notifyStatusChanged(this.info);
      // The map removal is posted to the main thread, where startEncode adds the entries.
      AppUtils.runOnMainThread(new Runnable()
      {
        @Override
        public final void run()
        {
          EncodeManager.this.encodeTasks.remove(Integer.valueOf(AtlasEncodeTask.this.info.id));
        }
      });
    }
  }

  /**
   * Encodes a recorded frame buffer with MediaEncoder; AtlasEncodeTask replaces doRun.
   */
  public class EncodeTask extends BaseTask
  {
    /**
     * Set by cancelTask and read at the start, in each progress callback and after encoding.
     */
    public boolean cancelled;
    /**
     * The MediaEncoder of the running encode, assigned just before encode() is called.
     */
    public MediaEncoder builder;
    public final EncodeInfo info;

    public EncodeTask(EncodeInfo encodeInfo)
    {
      this.info = encodeInfo;
    }

    @Override
    public void doRun()
    {
      if (this.cancelled)
      {
        this.info.status = EncodeInfo.Status.CANCELED;
        EncodeManager.this.notifyStatusChanged(this.info);
        return;
      }
      this.info.status = EncodeInfo.Status.ENCODING;
      EncodeManager.this.notifyStatusChanged(this.info);
      ProgressListener progressListener = new ProgressListener()
      {
        @Override
        public final boolean onProgress(int current, int total)
        {
          // Progress is current / total as a float, e.g. 30 of 120 frames gives 0.25; each call
          // returns the cancelled flag to its caller.
          if (!EncodeTask.this.cancelled)
          {
            EncodeTask.this.info.progress = ((float)current / total);
            EncodeManager.this.notifyProgressChanged(EncodeTask.this.info);
          }
          return EncodeTask.this.cancelled;
        }
      };
      FrameBuffer frameBuffer = null;
      try
      {
        // An unreadable buffer is printed and leaves frameBuffer null, which makes the job FAILED
        // without encoding.
        frameBuffer = FrameBuffer.open(this.info.bufferPath);
      }
      catch (IOException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
      boolean success;
      if (frameBuffer != null)
      {
        // The same settings as the export path, but frames come from the decorated buffer,
        // progress goes to progressListener, and no startTime is set.
        VideoTaskParams taskParams = new VideoTaskParams();
        taskParams.sourcePath = this.info.sourcePath;
        taskParams.trackIndex = 17;
        // The frames as the preview drew them: those kept, with its edits.
        DecoratorBuffer decoratorBuffer = new DecoratorBuffer(frameBuffer, this.info.decoratorInfo, GifshowApplication.getInstance().getResources());
        taskParams.frameBuffer = decoratorBuffer;
        taskParams.mediaType = this.info.mediaType;
        taskParams.encodeMode = this.info.encodeMode;
        OutputBuilder outputBuilder = taskParams.createBuilder(this.info.width, this.info.height);
        outputBuilder.rotation = this.info.rotation;
        outputBuilder.audioPath = this.info.audioPath;
        outputBuilder.clipStart = this.info.clipStart;
        outputBuilder.clipEnd = this.info.clipEnd;
        outputBuilder.outputFile = new File(this.info.outputPath);
        outputBuilder.comment = this.info.comment;
        outputBuilder.keyFrameInterval = this.info.keyFrameInterval;
        outputBuilder.useAlternateConfig = this.info.useAlternateConfig;
        outputBuilder.progressListener = progressListener;
        // This encode gets a new EncodeStatsReporter, so the manager's statsReporter records
        // nothing for it.
        this.builder = new MediaEncoder(taskParams, new EncodeStatsReporter());
        success = this.builder.encode();
        // The buffers are closed before their files may be deleted below.
        decoratorBuffer.close();
      }
      else
      {
        success = false;
      }
      // Inputs are deleted only with deleteInput, and only on success or cancel; a failed job
      // keeps its input and buffer files. deleteTempFile still refuses paths outside the cache or
      // files directory.
      if (success)
      {
        this.info.status = EncodeInfo.Status.COMPLETE;
        if (this.info.deleteInput)
        {
          EncodeManager.deleteTempFile(this.info.inputPath);
          if (frameBuffer != null)
            frameBuffer.deleteFiles();
        }
      }
      else if (this.cancelled)
      {
        this.info.status = EncodeInfo.Status.CANCELED;
        if (this.info.deleteInput)
        {
          EncodeManager.deleteTempFile(this.info.inputPath);
          if (frameBuffer != null)
            frameBuffer.deleteFiles();
        }
      }
      else
      {
        this.info.status = EncodeInfo.Status.FAILED;
      }
      EncodeManager.this.notifyStatusChanged(this.info);
      // As in AtlasEncodeTask, the entry is removed on the main thread after listeners were
      // notified.
      AppUtils.runOnMainThread(new Runnable()
      {
        @Override
        public final void run()
        {
          EncodeManager.this.encodeTasks.remove(Integer.valueOf(EncodeTask.this.info.id));
        }
      });
    }
  }

  /**
   * Pairs the running ExportTask with the VideoTaskParams used for its success and failure
   * reports.
   */
  public final class ExportJob
  {
    public ExportTask task;
    public VideoTaskParams mediaTask;
  }

  /**
   * Each callback also receives the EncodeInfo, so one listener can tell jobs apart by id.
   */
  public static abstract interface EncodeListener
  {
    public abstract void onProgress(float progress, EncodeInfo encodeInfo);

    public abstract void onStatusChanged(EncodeInfo.Status status, EncodeInfo encodeInfo);
  }
}
