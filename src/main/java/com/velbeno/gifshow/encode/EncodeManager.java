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
  public EncodeConfig encodeConfig;
  private final Set<EncodeListener> listeners = new HashSet<>();
  /**
   * Insertion-ordered, so iteration follows the order in which ids were first added. A CANCELED
   * status removes the entry.
   */
  public final Map<Integer, EncodeInfo> encodeInfos = new LinkedHashMap<>();
  public final Map<Integer, EncodeTask> encodeTasks = new HashMap<>();
  public final Map<Integer, ExportJob> exportJobs = new HashMap<>();
  /**
   * Single thread, so atlas and frame-buffer tasks run one at a time in submission order.
   */
  final Executor executor = Executors.newSingleThreadExecutor();
  public EncodeStatsReporter statsReporter;

  public EncodeManager()
  {
    this.statsReporter = new EncodeStatsReporter();
  }

  /**
   * A null info is ignored entirely, and nothing is logged.
   */
  private void markFailed(EncodeInfo paramEncodeInfo, Throwable paramThrowable)
  {
    if (paramEncodeInfo != null)
    {
      ErrorLogger.logError("advSdkV2EncodeError", paramThrowable);
      paramEncodeInfo.status = EncodeInfo.Status.FAILED;
      this.exportJobs.remove(Integer.valueOf(paramEncodeInfo.id));
      notifyStatusChanged(paramEncodeInfo);
    }
  }

  //---对编码失败进行埋点上报
  private void logEncodeFailure(VideoTaskParams paramVideoTaskParams, String paramReason)
  {
    // encodeConfig must already be set by startEncode, or building the codec tag fails.
    if ((this.statsReporter != null) && (paramVideoTaskParams != null))
    {
      // Cost is the wall time since the job's startTime.
      this.statsReporter.reportFailure(paramVideoTaskParams, paramReason, System.currentTimeMillis() - paramVideoTaskParams.startTime);
      MediaHost.instance.logEvent("ks://video_make", "make_failed", "reason", paramReason, "codec", this.encodeConfig.isUse265Encode() ? "hevc" : "264");
    }
  }

  /**
   * Any failure is rethrown as RuntimeException; startEncode catches it and marks the job FAILED.
   */
  final EditorSdk2.ExportOptions buildExportOptions(EncodeInfo paramEncodeInfo)
  {
    try
    {
      EditorSdk2.ExportOptions localExportOptions = EditorSdk2Utils.createDefaultExportOptions();
      localExportOptions.comment = paramEncodeInfo.comment;
      String x264Params;
      // The alternate config's x264 string is a format template filled with the key-frame interval
      // and the quality, in that order.
      if (paramEncodeInfo.useAlternateConfig)
      {
        x264Params = MediaHost.instance.getAlternateEncodeConfig().getX264Params();
        int keyFrameInterval = paramEncodeInfo.keyFrameInterval;
        // Derived from the project duration in seconds. The cast applies before the integer
        // halving, so 9.4 s gives (int)10.4 / 2 = 5.
        if ((paramEncodeInfo.projectPayload != null) && (paramEncodeInfo.projectPayload.videoEditorProject != null) && (keyFrameInterval == 0))
          keyFrameInterval = (int)(EditorSdk2Utils.getComputedDuration(paramEncodeInfo.projectPayload.videoEditorProject) + 1.0D) / 2;
        int quality;
        // Intervals outside 1..16 fall back to 4 with quality 26. For example, a 40 s project
        // gives 20, which becomes 4.
        if ((keyFrameInterval != 0) && (keyFrameInterval <= 16))
        {
          quality = 23;
        }
        else
        {
          keyFrameInterval = 4;
          quality = 26;
        }
        // An empty template is passed through unformatted.
        if (!TextUtils.isEmpty(x264Params))
        {
          try
          {
            x264Params = String.format(x264Params, new Object[] { Integer.valueOf(keyFrameInterval), Integer.valueOf(quality) });
          }
          catch (IllegalFormatException localIllegalFormatException)
          {
            // If formatting fails, the unformatted template is still used as x264Params.
            ThrowableExtension.printStackTrace(localIllegalFormatException);
          }
        }
      }
      else
      {
        x264Params = this.encodeConfig.getX264Params();
      }
      localExportOptions.x264Params = x264Params;
      if (!TextUtils.isEmpty(paramEncodeInfo.comment))
        localExportOptions.comment = paramEncodeInfo.comment;
      return localExportOptions;
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
      throw new RuntimeException(localException);
    }
  }

  /**
   * Deletes only existing files under the cache or files directory that do not match the
   * buffer-file pattern. The directory test is a substring match on the parent path. Empty paths
   * are a no-op.
   */
  public static void deleteTempFile(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return;
    File localFile = new File(paramString);
    if (!localFile.exists())
      return;
    String parent = localFile.getParent();
    if ((!TextUtils.isEmpty(parent)) && (!MediaPatterns.getBufferFilePattern().matcher(paramString).matches())
        && ((parent.contains(GifshowApplication.cacheDir.getAbsolutePath())) || (parent.contains(GifshowApplication.filesDir.getAbsolutePath()))))
      localFile.delete();
  }

  /**
   * Off the main thread, this reposts a copy to the main thread. On it, the map stores the given
   * object and listeners receive a further copy, so their view is not changed by later progress
   * writes.
   */
  final void notifyProgressChanged(EncodeInfo paramEncodeInfo)
  {
    if (Looper.myLooper() == Looper.getMainLooper())
    {
      this.encodeInfos.put(Integer.valueOf(paramEncodeInfo.id), paramEncodeInfo);
      EncodeInfo localEncodeInfo = paramEncodeInfo.copy();
      // Iterates over a snapshot, so a listener may add or remove listeners during the callback.
      Iterator localIterator = new ArrayList<>(this.listeners).iterator();
      while (localIterator.hasNext())
        ((EncodeListener)localIterator.next()).onProgress2(localEncodeInfo.progress, localEncodeInfo);
    }
    else
    {
      final EncodeInfo localEncodeInfo = paramEncodeInfo.copy();
      AppUtils.runOnMainThread(new Runnable()
      {
        @Override
        public final void run()
        {
          EncodeManager.this.notifyProgressChanged(localEncodeInfo);
        }
      });
    }
  }

  /**
   * Unlike progress, on the main thread listeners get the stored object itself, not a copy.
   */
  public final void notifyStatusChanged(EncodeInfo paramEncodeInfo)
  {
    Log.d("EncodeManager", "   aaaa onStatusChanged innnnnn");
    if (Looper.myLooper() == Looper.getMainLooper())
    {
      // Canceled jobs are dropped from encodeInfos, and every other status is stored.
      if (paramEncodeInfo.status != EncodeInfo.Status.CANCELED)
        this.encodeInfos.put(Integer.valueOf(paramEncodeInfo.id), paramEncodeInfo);
      else
        this.encodeInfos.remove(Integer.valueOf(paramEncodeInfo.id));
      Iterator localIterator = new ArrayList<>(this.listeners).iterator();
      while (localIterator.hasNext())
        ((EncodeListener)localIterator.next()).onStatusChanged(paramEncodeInfo.status, paramEncodeInfo);
    }
    else
    {
      final EncodeInfo localEncodeInfo = paramEncodeInfo.copy();
      AppUtils.runOnMainThread(new Runnable()
      {
        @Override
        public final void run()
        {
          EncodeManager.this.notifyStatusChanged(localEncodeInfo);
        }
      });
    }
  }

  /**
   * Resets status and progress, registers the info, and then builds and starts the job on the main
   * thread. encodeConfig is refreshed on every call.
   */
  public final void startEncode(final EncodeInfo paramEncodeInfo)
  {
    AdvEditUtil.ensureLibrariesLoaded();
    this.encodeConfig = MediaHost.instance.getEncodeConfig();
    paramEncodeInfo.status = EncodeInfo.Status.PENDING;
    paramEncodeInfo.progress = 0.0F;
    this.encodeInfos.put(Integer.valueOf(paramEncodeInfo.id), paramEncodeInfo);
    AppUtils.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        EditorSdk2.Rational localRational = null;
        // Atlas jobs skip the export path and do not get a VideoTaskParams, so no export stats are
        // reported for them. A recorded frame buffer is encoded by EncodeTask (MediaEncoder): the
        // export opens only video files.
        if (paramEncodeInfo.isAtlas() || !TextUtils.isEmpty(paramEncodeInfo.bufferPath))
        {
          EncodeTask localEncodeTask = paramEncodeInfo.isAtlas() ? new AtlasEncodeTask(paramEncodeInfo) : new EncodeTask(paramEncodeInfo);
          EncodeManager.this.encodeTasks.put(Integer.valueOf(paramEncodeInfo.id), localEncodeTask);
          EncodeManager.this.executor.execute(localEncodeTask);
          return;
        }
        VideoTaskParams localVideoTaskParams = new VideoTaskParams();
        localVideoTaskParams.sourcePath = paramEncodeInfo.sourcePath;
        localVideoTaskParams.startTime = System.currentTimeMillis();
        localVideoTaskParams.trackIndex = 17;
        localVideoTaskParams.mediaType = paramEncodeInfo.mediaType;
        localVideoTaskParams.encodeMode = paramEncodeInfo.encodeMode;
        OutputBuilder localOutputBuilder = localVideoTaskParams.createBuilder(paramEncodeInfo.width, paramEncodeInfo.height);
        localOutputBuilder.rotation = paramEncodeInfo.rotation;
        localOutputBuilder.audioPath = paramEncodeInfo.audioPath;
        localOutputBuilder.clipStart = paramEncodeInfo.clipStart;
        localOutputBuilder.clipEnd = paramEncodeInfo.clipEnd;
        localOutputBuilder.outputFile = new File(paramEncodeInfo.outputPath);
        localOutputBuilder.comment = paramEncodeInfo.comment;
        localOutputBuilder.keyFrameInterval = paramEncodeInfo.keyFrameInterval;
        localOutputBuilder.useAlternateConfig = paramEncodeInfo.useAlternateConfig;
        final ExportJob localExportJob = new ExportJob();
        localExportJob.mediaTask = localVideoTaskParams;
        String inputPath = paramEncodeInfo.inputPath;
        final EditorSdk2.VideoEditorProject localVideoEditorProject;
        if ((paramEncodeInfo.projectPayload != null) && (paramEncodeInfo.projectPayload.videoEditorProject != null))
        {
          localVideoEditorProject = paramEncodeInfo.projectPayload.videoEditorProject;
        }
        else
        {
          String[] arrayOfString = { inputPath };
          try
          {
            localVideoEditorProject = EditorSdk2Utils.createProjectWithFileArray(arrayOfString);
            // With probedAssetFile cleared, the frame-rate check below finds no stream. The 20 fps
            // override can therefore only apply to projects taken from projectPayload.
            localVideoEditorProject.trackAssets[0].probedAssetFile = null;
          }
          catch (Throwable localThrowable)
          {
            if (localThrowable instanceof UnsatisfiedLinkError)
              AdvEditUtil.ensureLibrariesLoaded();
            EncodeManager.this.markFailed(paramEncodeInfo, localThrowable);
            EncodeManager.this.logEncodeFailure(localExportJob.mediaTask, localThrowable.getClass().getName() + ":" + localThrowable.getMessage());
            return;
          }
        }
        final String outputPath = paramEncodeInfo.outputPath;
        File localFile = null;
        try
        {
          // Creating and then deleting the file reserves a unique name in the temp dir and leaves
          // the path free for the export to write.
          localFile = File.createTempFile("" + System.currentTimeMillis(), ".mp4", MediaHost.instance.getTempDir());
          localFile.delete();
        }
        catch (Exception localException)
        {
          ThrowableExtension.printStackTrace(localException);
        }
        final String tempPath;
        // The fallback inserts a timestamp before every ".mp4" in outputPath. If outputPath
        // contains no ".mp4", tempPath equals outputPath.
        if (localFile != null)
          tempPath = localFile.getAbsolutePath();
        else
          tempPath = outputPath.replace(".mp4", System.currentTimeMillis() + "_tmp.mp4");
        //---此处生成了一个exportOptions
        EditorSdk2.ExportOptions localExportOptions;
        try
        {
          localExportOptions = EncodeManager.this.buildExportOptions(paramEncodeInfo);
        }
        catch (Exception localException)
        {
          EncodeManager.this.markFailed(paramEncodeInfo, localException);
          EncodeManager.this.logEncodeFailure(localExportJob.mediaTask, localException.getClass().getName() + ":" + localException.getMessage());
          return;
        }
        //---视频帧率过低且带有时间特效或视觉特效时,导出帧率固定为20
        if ((!localVideoEditorProject.isKwaiPhotoMovie) && (!ArrayUtils.isEmpty(localVideoEditorProject.trackAssets)))
        {
          EditorSdk2.TrackAsset localTrackAsset;
          if ((localVideoEditorProject != null) && (!ArrayUtils.isEmpty(localVideoEditorProject.trackAssets)))
            localTrackAsset = localVideoEditorProject.trackAssets[0];
          else
            localTrackAsset = null;
          EditorSdk2.ProbedStream[] arrayOfProbedStream;
          if ((localTrackAsset != null) && (localTrackAsset.probedAssetFile != null))
            arrayOfProbedStream = localTrackAsset.probedAssetFile.streams;
          else
            arrayOfProbedStream = null;
          int videoStreamIndex;
          if ((localTrackAsset != null) && (localTrackAsset.probedAssetFile != null))
            videoStreamIndex = localTrackAsset.probedAssetFile.videoStreamIndex;
          else
            videoStreamIndex = -1;
          EditorSdk2.ProbedStream localProbedStream;
          if ((arrayOfProbedStream != null) && (videoStreamIndex >= 0) && (videoStreamIndex < arrayOfProbedStream.length))
            localProbedStream = arrayOfProbedStream[videoStreamIndex];
          else
            localProbedStream = null;
          if (localProbedStream != null)
            localRational = localProbedStream.avgFrameRate;
          double frameRate;
          // The rate is the average frame rate num/den. A zero or negative part means unknown
          // (-1). For example, 2/1 = 2.0 qualifies below, while 5/2 = 2.5 does not.
          if ((localRational != null) && (localRational.den > 0L) && (localRational.num > 0L))
            frameRate = (double)localRational.num / localRational.den;
          else
            frameRate = -1.0D;
          if ((frameRate > 0.0D) && (frameRate < 2.001D) && (((localVideoEditorProject.timeEffect != null) && (localVideoEditorProject.timeEffect.timeEffectType != 0)) || (!ArrayUtils.isEmpty(localVideoEditorProject.visualEffects))))
            localExportOptions.videoFrameRate = EditorSdk2Utils.createRational(20, 1);
        }
        localExportOptions.x264Preset = "veryfast";
        // Export size comes from the AppPreferences encode config, not from the encodeConfig
        // field.
        Pair localPair = EditorSdk2Utils.getExportSize(localVideoEditorProject, AppPreferences.getEncodeConfig().getWidth(), AppPreferences.getEncodeConfig().getHeight());
        //---此处将计算出的导出宽高设置到exportOptions上
        localExportOptions.width = (((Integer)localPair.first).intValue());
        localExportOptions.height = (((Integer)localPair.second).intValue());
        //---此处生成导出对象参数基本已经配置完毕
        ExportTask localExportTask;
        try
        {
          localExportTask = new ExportTask(GifshowApplication.getInstance(), localVideoEditorProject, tempPath, localExportOptions);
        }
        catch (Exception localException)
        {
          ThrowableExtension.printStackTrace(localException);
          EncodeManager.this.markFailed(paramEncodeInfo, localException);
          EncodeManager.this.logEncodeFailure(localExportJob.mediaTask, localException.getClass().getName() + ":" + localException.getMessage());
          return;
        }
        localExportJob.task = localExportTask;
        EncodeManager.this.exportJobs.put(Integer.valueOf(paramEncodeInfo.id), localExportJob);
        //---此处为ExportTask的监听,导出完成、进度变化、失败与取消都会回调到这里
        localExportTask.setExportEventListener(new ExportEventListener()
        {
          // Set only when the rename fails, so onError can report that reason instead of an empty
          // one.
          boolean renameFailed;

          @Override
          public final void onFinished(ExportTask paramAnonymousExportTask, EditorSdk2.RenderRange[] paramAnonymousArrayOfRenderRange)
          {
            // Bubble info is built before the rename, so it is filled in even if the rename then
            // fails.
            if (paramEncodeInfo.projectPayload != null)
              paramEncodeInfo.projectPayload.bubblesInfo = AdvEditUtil.buildBubblesInfo(paramAnonymousArrayOfRenderRange, paramEncodeInfo.projectPayload.textStickerUploadInfos);
            File localTempFile = new File(tempPath);
            // Length is read from the temp file before it is renamed away.
            long fileLength = localTempFile.length();
            long durationMs = (long)(EditorSdk2Utils.getComputedDuration(localVideoEditorProject) * 1000.0D);
            if (!localTempFile.renameTo(new File(outputPath)))
            {
              this.renameFailed = true;
              //---该视频编码文件重命名失败,所以走失败监听,失败原因记录为renameTo failed1
              onError(paramAnonymousExportTask);
            }
            else
            {
              localExportJob.mediaTask.outputFile = new File(outputPath);
              EncodeManager localEncodeManager = EncodeManager.this;
              VideoTaskParams localMediaTask = localExportJob.mediaTask;
              if ((localEncodeManager.statsReporter != null) && (localMediaTask != null))
              {
                localMediaTask.outputFile = new File(localMediaTask.outputFile.toString());
                // The value is kbit/s with 1024 bits per kbit. For example, 2,560,000 bytes over
                // 10,000 ms gives 20,000 / 10 = 2000. A zero duration yields a non-finite float.
                float bitrate = fileLength * 8.0F / 1024.0F / (durationMs / 1000.0F);
                long cost = System.currentTimeMillis() - localMediaTask.startTime;
                localEncodeManager.statsReporter.reportSuccess(localMediaTask, bitrate, durationMs, cost);
                MediaHost.instance.logEvent("ks://video_make", "make_success", "file1", localMediaTask.outputFile, "size",
                    Float.valueOf(localMediaTask.outputFile.length() / 1024.0F), "bitrate", Float.valueOf(bitrate),
                    "duration", Long.valueOf(durationMs), "cost", Long.valueOf(cost), "type", "0", "codec",
                    localEncodeManager.encodeConfig.isUse265Encode() ? "hevc" : "264");
              }
              // Status is set and the job unregistered before listeners are notified, so they see
              // COMPLETE with no export job left.
              paramEncodeInfo.status = EncodeInfo.Status.COMPLETE;
              EncodeManager.this.exportJobs.remove(Integer.valueOf(paramEncodeInfo.id));
              if (paramAnonymousExportTask != null)
                paramAnonymousExportTask.release();
              EncodeManager.this.notifyStatusChanged(paramEncodeInfo);
            }
          }

          @Override
          public final void onProgress(ExportTask paramAnonymousExportTask, double paramAnonymousDouble)
          {
            paramEncodeInfo.progress = ((float)paramAnonymousDouble);
            EncodeManager.this.notifyProgressChanged(paramEncodeInfo);
          }

          @Override
          public final void onError(ExportTask paramAnonymousExportTask)
          {
            paramEncodeInfo.status = EncodeInfo.Status.FAILED;
            EncodeManager.this.exportJobs.remove(Integer.valueOf(paramEncodeInfo.id));
            if (paramAnonymousExportTask != null)
              paramAnonymousExportTask.release();
            new File(tempPath).delete();
            EncodeManager.this.notifyStatusChanged(paramEncodeInfo);
            //---对编码失败进行埋点上报
            String reason = this.renameFailed ? "renameTo failed1" : "";
            EncodeManager.this.logEncodeFailure(localExportJob.mediaTask, reason);
          }

          @Override
          public final void onCancelled(ExportTask paramAnonymousExportTask)
          {
            paramEncodeInfo.status = EncodeInfo.Status.CANCELED;
            EncodeManager.this.exportJobs.remove(Integer.valueOf(paramEncodeInfo.id));
            if (paramAnonymousExportTask != null)
              paramAnonymousExportTask.release();
            EncodeManager.this.notifyStatusChanged(paramEncodeInfo);
          }
        });
        paramEncodeInfo.status = EncodeInfo.Status.ENCODING;
        EncodeManager.this.notifyStatusChanged(paramEncodeInfo);
        //---此处真正去进行编码任务的执行了
        localExportTask.run();
      }
    });
  }

  /**
   * Searches only encodeTasks, which startEncode fills for atlas and frame-buffer jobs. It marks the task
   * cancelled and notifies listeners. It returns false when no id matches.
   */
  public final boolean cancelTask(int paramInt, boolean paramBoolean)
  {
    for (EncodeTask localEncodeTask : this.encodeTasks.values())
    {
      if (localEncodeTask.info.id == paramInt)
      {
        localEncodeTask.cancelled = true;
        notifyStatusChanged(localEncodeTask.info);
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
    EncodeInfo info = this.encodeInfos.get(Integer.valueOf(id));
    if (info != null)
    {
      info.hidden = !foreground;
      notifyStatusChanged(info);
    }
  }

  public final void addListener(EncodeListener paramEncodeListener)
  {
    this.listeners.add(paramEncodeListener);
  }

  public final void removeListener(EncodeListener paramEncodeListener)
  {
    this.listeners.remove(paramEncodeListener);
  }

  public final class AtlasEncodeTask extends EncodeTask
  {
    public AtlasEncodeTask(EncodeInfo paramEncodeInfo)
    {
      super(paramEncodeInfo);
    }

    /**
     * Runs on the executor thread, and every notification hops to the main thread. The cancelled
     * flag is checked before start but does not stop the picture loop.
     */
    @Override
    public final void doRun()
    {
      if (this.cancelled)
      {
        this.info.status = EncodeInfo.Status.CANCELED;
        EncodeManager.this.notifyStatusChanged(this.info);
        return;
      }
      this.info.status = EncodeInfo.Status.ENCODING;
      EncodeManager.this.notifyStatusChanged(this.info);
      AtlasInfo localAtlasInfo = this.info.atlasInfo;
      PhotoFilterFragment.FilterBaseInfo localFilterBaseInfo;
      FilterPostprocessor localFilterPostprocessor;
      // A filter applies only when intensity is positive and the name resolves to a known filter.
      if ((localAtlasInfo.mFilterInfo != null) && (localAtlasInfo.mFilterInfo.intensity > 0.0F)
          && ((localFilterBaseInfo = PhotoFilterFragment.FilterBaseInfo.fromFilterName(localAtlasInfo.mFilterInfo.filterName)) != null))
        localFilterPostprocessor = new FilterPostprocessor(localFilterBaseInfo, localAtlasInfo.mFilterInfo.intensity, localAtlasInfo.mFilterInfo.config);
      else
        localFilterPostprocessor = null;
      // mPictureFiles and mDonePictures are paired by index, so mDonePictures needs at least count
      // entries. An empty list completes at once.
      int count = localAtlasInfo.mPictureFiles.size();
      int index = 0;
      boolean allSaved;
      while (true)
      {
        if (index >= count)
        {
          allSaved = true;
          break;
        }
        Bitmap localBitmap = BitmapUtil.decodeFile(new File(localAtlasInfo.mPictureFiles.get(index)));
        if (localFilterPostprocessor != null)
        {
          // A mutable copy is made because the filter writes into the bitmap.
          localBitmap = localBitmap.copy(localBitmap.getConfig(), true);
          localFilterPostprocessor.process(localBitmap);
        }
        File localFile = new File(localAtlasInfo.mDonePictures.get(index));
        try
        {
          BitmapUtil.saveToFile(localBitmap, localFile.getAbsolutePath(), AppPreferences.getImageQuality());
        }
        catch (IOException localIOException)
        {
          // The first write failure stops the loop, and later pictures are not written.
          ThrowableExtension.printStackTrace(localIOException);
          allSaved = false;
          break;
        }
        if (!this.cancelled)
        {
          this.info.progress = ((index + 1.0F) / count);
          EncodeManager.this.notifyProgressChanged(this.info);
        }
        index++;
      }
      // If every picture was saved, the job is COMPLETE even if it was cancelled meanwhile.
      if (allSaved)
        this.info.status = EncodeInfo.Status.COMPLETE;
      else if (this.cancelled)
        this.info.status = EncodeInfo.Status.CANCELED;
      else
        this.info.status = EncodeInfo.Status.FAILED;
      EncodeManager.this.notifyStatusChanged(this.info);
      // Removal is posted so that encodeTasks is changed only on the main thread.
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

  public class EncodeTask extends BaseTask
  {
    public boolean cancelled;
    public MediaEncoder builder;
    public final EncodeInfo info;

    public EncodeTask(EncodeInfo paramEncodeInfo)
    {
      this.info = paramEncodeInfo;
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
      ProgressListener localProgressListener = new ProgressListener()
      {
        @Override
        public final boolean onProgress(int paramAnonymousInt1, int paramAnonymousInt2)
        {
          // Progress is current/total, so equal values give 1.0.
          if (!EncodeTask.this.cancelled)
          {
            EncodeTask.this.info.progress = ((float)paramAnonymousInt1 / paramAnonymousInt2);
            EncodeManager.this.notifyProgressChanged(EncodeTask.this.info);
          }
          // The current cancelled flag is returned to the encoder on every progress call.
          return EncodeTask.this.cancelled;
        }
      };
      FrameBuffer localFrameBuffer = null;
      try
      {
        localFrameBuffer = FrameBuffer.open(this.info.bufferPath);
      }
      catch (IOException localIOException)
      {
        ThrowableExtension.printStackTrace(localIOException);
      }
      boolean success;
      // If the buffer cannot be opened, the job fails without running the encoder.
      if (localFrameBuffer != null)
      {
        VideoTaskParams localVideoTaskParams = new VideoTaskParams();
        localVideoTaskParams.sourcePath = this.info.sourcePath;
        localVideoTaskParams.trackIndex = 17;
        // The frames as the preview drew them: those kept, with its edits.
        DecoratorBuffer localDecoratorBuffer = new DecoratorBuffer(localFrameBuffer, this.info.decoratorInfo, GifshowApplication.getInstance().getResources());
        localVideoTaskParams.frameBuffer = localDecoratorBuffer;
        localVideoTaskParams.mediaType = this.info.mediaType;
        localVideoTaskParams.encodeMode = this.info.encodeMode;
        OutputBuilder localOutputBuilder = localVideoTaskParams.createBuilder(this.info.width, this.info.height);
        localOutputBuilder.rotation = this.info.rotation;
        localOutputBuilder.audioPath = this.info.audioPath;
        localOutputBuilder.clipStart = this.info.clipStart;
        localOutputBuilder.clipEnd = this.info.clipEnd;
        localOutputBuilder.outputFile = new File(this.info.outputPath);
        localOutputBuilder.comment = this.info.comment;
        localOutputBuilder.keyFrameInterval = this.info.keyFrameInterval;
        localOutputBuilder.useAlternateConfig = this.info.useAlternateConfig;
        localOutputBuilder.progressListener = localProgressListener;
        this.builder = new MediaEncoder(localVideoTaskParams, new EncodeStatsReporter());
        success = this.builder.encode();
        // The buffers are closed before their files may be deleted below.
        localDecoratorBuffer.close();
      }
      else
      {
        success = false;
      }
      if (success)
      {
        this.info.status = EncodeInfo.Status.COMPLETE;
        // Input is deleted only on COMPLETE or CANCELED, and kept on FAILED.
        if (this.info.deleteInput)
        {
          EncodeManager.deleteTempFile(this.info.inputPath);
          if (localFrameBuffer != null)
            localFrameBuffer.deleteFiles();
        }
      }
      else if (this.cancelled)
      {
        this.info.status = EncodeInfo.Status.CANCELED;
        if (this.info.deleteInput)
        {
          EncodeManager.deleteTempFile(this.info.inputPath);
          if (localFrameBuffer != null)
            localFrameBuffer.deleteFiles();
        }
      }
      else
      {
        this.info.status = EncodeInfo.Status.FAILED;
      }
      EncodeManager.this.notifyStatusChanged(this.info);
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
   * Pairs the running ExportTask with the VideoTaskParams used for stats. An entry lives in
   * exportJobs until the job finishes, fails or is cancelled.
   */
  public final class ExportJob
  {
    public ExportTask task;
    public VideoTaskParams mediaTask;
  }

  /**
   * Both callbacks are invoked only on the main thread.
   */
  public static abstract interface EncodeListener
  {
    public abstract void onProgress2(float paramFloat, EncodeInfo paramEncodeInfo);

    public abstract void onStatusChanged(EncodeInfo.Status paramStatus, EncodeInfo paramEncodeInfo);
  }
}
