package com.kwai.video.editorsdk2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kwai.ksvideorendersdk.EditorSDKSoLoader;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.kwai.video.editorsdk2.model.nano.ModelMessages;
import com.kwai.video.ksffmpegandroid.KsFFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.wysaid.nativePort.LibCgeAARDistribution;

public class EditorSdk2Utils {

  private static boolean beautyFilterLibraryLoaded = false;

  public static boolean hasBeautyFilterLibrary() {
    return beautyFilterLibraryLoaded;
  }

  /*
   Create a project from a single media file.
   */
  public static EditorSdk2.VideoEditorProject createProjectWithFile(String filePath) throws EditorSdk2InternalErrorException, IOException {
    byte[] errProject = createProjectWithFileNative(filePath);
    ModelMessages.VideoProjectMessage errValueProject;
    try {
      errValueProject = ModelMessages.VideoProjectMessage.parseFrom(errProject);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
    }
    if (errValueProject.value != 0) {
      throw new IOException("Open file failed with error code " + errValueProject.value);
    }
    return errValueProject.project;
  }

  /**
   * @brief Create an EditorSDK project object containing a single bfr file.
   * @details
   * @param bfrPath        Path to the bfr file
   * @param frameRate      frameRate to control the playback speed.
   * @param assetAudioPath Audio path to the bfr file. Pass in null if no audio associated.
   * @return A reconstructed VideoEditorProject, with necessary probe information gathered.
   */
  public static EditorSdk2.VideoEditorProject createProjectWithBfrAndAudio(final String bfrPath,
      final EditorSdk2.Rational frameRate,
      final String assetAudioPath) throws EditorSdk2InternalErrorException, IOException {
    if (bfrPath == null || !bfrPath.toLowerCase().endsWith("")) {
      throw new IOException("Invalid bfr path: " + bfrPath);
    }

    EditorSdk2.InputFileOptions inputOptions = new EditorSdk2.InputFileOptions();
    inputOptions.frameRate = new EditorSdk2.Rational();
    inputOptions.frameRate.num = frameRate.num;
    inputOptions.frameRate.den = frameRate.den;

    byte[] errProject = createProjectWithFileAndOptionsNative(bfrPath, MessageNano.toByteArray(inputOptions));
    ModelMessages.VideoProjectMessage errValueProject;
    try {
      errValueProject = ModelMessages.VideoProjectMessage.parseFrom(errProject);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
    }

    if (errValueProject.value != 0) {
      throw new IOException("Open file failed with error code " + errValueProject.value);
    }

    EditorSdk2.VideoEditorProject project = errValueProject.project;

    if (assetAudioPath != null && !assetAudioPath.equals("")) {
      project.trackAssets[0].assetAudioPath = assetAudioPath;
      project.trackAssets[0].probedAssetAudioFile = openFile(assetAudioPath);
    }
    return project;
  }

  /**
   * @brief Create an EditorSDK project object containing a single bfr file. Simpler version, the
   * frame rate is created as the rational 1000 / frameRate.
   */
  public static EditorSdk2.VideoEditorProject createProjectWithBfrAndAudio(final String bfrPath,
      final int frameRate,
      final String assetAudioPath) throws EditorSdk2InternalErrorException, IOException {
    return createProjectWithBfrAndAudio(bfrPath, createRational(1000, frameRate), assetAudioPath);
  }

  /**
   * Create a default {@link EditorSdk2.InputFileOptions}, set frameRate to 20
   *
   * @return return a {@link EditorSdk2.InputFileOptions}
   */
  public static EditorSdk2.InputFileOptions createDefaultBfrOptions() {
    EditorSdk2.InputFileOptions inputOptions = new EditorSdk2.InputFileOptions();
    inputOptions.frameRate = new EditorSdk2.Rational();
    inputOptions.frameRate.num = 20;
    inputOptions.frameRate.den = 1;
    return inputOptions;
  }

  /**
   * Create a project from an array of media files.
   */
  public static EditorSdk2.VideoEditorProject createProjectWithFileArray(String[] filePaths) throws EditorSdk2InternalErrorException, IOException {
    byte[] errProject = createProjectWithFileArrayNative(filePaths);
    ModelMessages.VideoProjectMessage errValueProject;
    try {
      errValueProject = ModelMessages.VideoProjectMessage.parseFrom(errProject);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
    }
    if (errValueProject.value != 0) {
      throw new IOException("Open file failed with error code " + errValueProject.value);
    }
    return errValueProject.project;
  }

  /**
   * @brief This function creates an Editor Project from a list of photo paths to create a photo
   * movie.
   * @details Each photo would occupy 2 seconds in the final movie.
   * @return The resulting photomovie project. If the list is null or empty, return null.
   */
  public static EditorSdk2.VideoEditorProject createProjectWithPhotoArray(String[] photoPaths) {
    return createProjectWithPhotoArray(photoPaths, 2.0, null, null);
  }

  /**
   * @param photoPaths An array of the photo paths
   * @param durationInSeconds The duration in seconds you want to create for each photo. A value
   * that is not positive falls back to 2.0s.
   * @param defaultInputFileOptions If this parameter is not set, the frame rate is set to
   * 1 / ceil(durationInSeconds)
   * @param backgroundMusic bgm path
   * @return The resulting photomovie project. If the list is null or empty, return null.
   * @brief This function creates an Editor Project from a list of photo paths. Each photo would
   * occupy a fixed amount of time in the final movie.
   */
  public static EditorSdk2.VideoEditorProject createProjectWithPhotoArray(
      String[] photoPaths,
      final double durationInSeconds,
      final EditorSdk2.InputFileOptions defaultInputFileOptions,
      final String backgroundMusic) {
    if (photoPaths == null || photoPaths.length == 0) {
      return null;
    }
    double duration = durationInSeconds > 0 ? durationInSeconds : 2.0;

    EditorSdk2.VideoEditorProject results = new EditorSdk2.VideoEditorProject();
    results.trackAssets = new EditorSdk2.TrackAsset[photoPaths.length];

    EditorSdk2.InputFileOptions options = defaultInputFileOptions;
    if (options == null) {
      options = new EditorSdk2.InputFileOptions();
      options.frameRate = createRational(1, (int) Math.ceil(duration));
    }

    for (int i = 0; i < photoPaths.length; i++) {
      EditorSdk2.TrackAsset trackAsset = new EditorSdk2.TrackAsset();
      trackAsset.assetPath = photoPaths[i];
      trackAsset.assetSpeed = 1.0;
      trackAsset.volume = 1.0;
      trackAsset.clippedRange = EditorSdk2Utils.createTimeRange(0, duration);
      trackAsset.assetPathOptions = options;
      trackAsset.assetId = EditorSdk2Utils.getRandomID();

      results.trackAssets[i] = trackAsset;
    }
    results.isKwaiPhotoMovie = true;
    results.projectId = EditorSdk2Utils.getRandomID();
    if (backgroundMusic != null && !backgroundMusic.equals("")) {
      results.audioAssets = new EditorSdk2.AudioAsset[1];
      results.audioAssets[0] = new EditorSdk2.AudioAsset();
      results.audioAssets[0].assetId = getRandomID();
      results.audioAssets[0].assetPath = backgroundMusic;
      results.audioAssets[0].volume = 1.0;
    }
    return results;
  }

  /**
   * * open file
   * @return the ProbedFile corresponding to the file specified by filename, could be any of the track asset, subtitle asset, etc. An internal error code is thrown as IOException
   */
  public static EditorSdk2.ProbedFile openFile(String filename) throws EditorSdk2InternalErrorException, IOException {
    byte[] errProbedFile = openFileNative(filename);
    ModelMessages.ProbedFileMessage errValueProbedFile;
    try {
      errValueProbedFile = ModelMessages.ProbedFileMessage.parseFrom(errProbedFile);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing file from protobuf!", e);
    }
    if (errValueProbedFile.value != 0) {
      throw new IOException("Open file failed with error code " + errValueProbedFile.value);
    }
    return errValueProbedFile.asset;
  }

  /**
   * * open track asset
   * @return the TrackAsset corresponding to the file specified by filename. An internal error code is thrown as IOException
   */
  public static EditorSdk2.TrackAsset openTrackAsset(String filename, String assetAudioPath,
      EditorSdk2.InputFileOptions assetPathOptions)
      throws EditorSdk2InternalErrorException, IOException {
    byte[] errTrackAsset = openTrackAssetWithOptionsNative(filename,
        assetPathOptions == null ? null : MessageNano.toByteArray(assetPathOptions));
    ModelMessages.TrackAssetMessage errValueTrackAsset;
    try {
      errValueTrackAsset = ModelMessages.TrackAssetMessage.parseFrom(errTrackAsset);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing asset from protobuf!", e);
    }
    if (errValueTrackAsset.value != 0) {
      throw new IOException("Open asset failed with error code " + errValueTrackAsset.value);
    }

    // probe if specify assetAudioPath
    if (assetAudioPath != null) {
      errValueTrackAsset.asset.assetAudioPath = assetAudioPath;
      errValueTrackAsset.asset.probedAssetAudioFile = openFile(assetAudioPath);
    }

    return errValueTrackAsset.asset;
  }

  /*
   * obtain the number of frames of the input TrackAsset, if failed, would return -1
   */
  public static int getTrackAssetNbFrames(EditorSdk2.TrackAsset trackAsset) {
    if (trackAsset == null || trackAsset.probedAssetFile == null
        || trackAsset.probedAssetFile.streams == null
        || trackAsset.probedAssetFile.streams.length <= trackAsset.probedAssetFile.videoStreamIndex
        || trackAsset.probedAssetFile.videoStreamIndex < 0) {
      return -1;
    }
    return trackAsset.probedAssetFile.streams[trackAsset.probedAssetFile.videoStreamIndex]
        .nbFrames;
  }

  /*
   * @brief This function returns the export resolution of the project. This is necessary when preparing the export job.
   * @param project the target project
   * @param maxShortEdge The maximum limit for shorter edge the final exported clip can have.
   * @param maxLongEdge The maximum limit for longer edge the final exported clip can have.
   * @return A pair of values, pair.first indicates width, pair.second indicates height.
   * @details If the project has specified an output resolution, would start from that value. The size is scaled down based on the maxShortEdge and maxLongEdge values.
   */
  public static Pair<Integer, Integer> getExportSize(EditorSdk2.VideoEditorProject project, final int maxShortEdge, final int maxLongEdge) {
    int outputWidth = EditorSdk2Utils.getComputedWidth(project);
    int outputHeight = EditorSdk2Utils.getComputedHeight(project);

    // If there is user specified output resolution, honor that.
    if (project.projectOutputWidth > 0 && project.projectOutputHeight > 0) {
      outputWidth = project.projectOutputWidth;
      outputHeight = project.projectOutputHeight;
    }
    final int sourceWidth = outputWidth;
    final int sourceHeight = outputHeight;
    double widthScaleFactor =
            Math.min(
                    (double)Math.max(maxShortEdge, maxLongEdge) / (double)Math.max(outputWidth, outputHeight),
                    (double)Math.min(maxShortEdge, maxLongEdge) / (double)Math.min(outputWidth, outputHeight));

    if (widthScaleFactor < 1.0) {
      outputWidth = (int) ((double) outputWidth * widthScaleFactor);
      outputHeight = (int) Math.ceil((double) outputHeight * widthScaleFactor);
    }

    // Align width to 16 and keep the aspect ratio of the source size.
    int remainder = outputWidth % 16;
    if (remainder != 0) {
      outputWidth += (16 - remainder);
      outputHeight = (sourceHeight * outputWidth + sourceWidth - 1) / sourceWidth;
    }
    outputWidth += outputWidth % 2;
    outputHeight += outputHeight % 2;

    return new Pair<Integer, Integer>(outputWidth, outputHeight);
  }

  public static void limitBitmapOptionsWidthAndHeight(BitmapFactory.Options bfo,
      int maxShortEdge,
      int maxLongEdge,
      boolean forVideoEncoding) {
    int widthAlignment = 1;
    int heightAlignment = 1;
    if (forVideoEncoding) {
      widthAlignment = 2;
      heightAlignment = 2;
    }
    Pair<Integer, Integer> newSize = limitWidthAndHeight(bfo.outWidth,
        bfo.outHeight,
        maxShortEdge,
        maxLongEdge,
        heightAlignment,
        widthAlignment);
    bfo.outWidth = newSize.first;
    bfo.outHeight = newSize.second;
  }

  public static Pair<Integer, Integer> limitWidthAndHeight(final int width, final int height,
      final int maxShortEdge,
      final int maxLongEdge,
      int widthAlignment,
      int heightAlignment) {
    final int originWidth = Math.min(width, height);
    final int originHeight = Math.max(width, height);
    int outputWidth = width;
    int outputHeight = height;

    if (originWidth > maxShortEdge || originHeight > maxLongEdge) {
      double scale = Math.min((double) maxShortEdge / (double) originWidth,
          (double) maxLongEdge / (double) originHeight);
      outputWidth = (int) (width * scale);
      outputHeight = (int) (scale * height);
    }
    // no alignment for odd or non-positive values.
    if (widthAlignment % 2 != 0 || heightAlignment % 2 != 0 || widthAlignment <= 0
        || heightAlignment <= 0) {
      if (widthAlignment != 1 && heightAlignment != 1) {
        new StringBuilder("alignment should be multiple of 2! width align: ").append(widthAlignment)
            .append(", height align: ")
            .append(heightAlignment);
      }
      return new Pair<Integer, Integer>(outputWidth, outputHeight);
    }
    if (widthAlignment > 2) {
      int remainder = outputWidth % widthAlignment;
      if (remainder != 0) {
        outputWidth += (widthAlignment - remainder);
        outputHeight = (outputWidth * height + width - 1) / width;
      }
    }

    outputWidth += outputWidth % 2;
    outputHeight += outputHeight % 2;

    return new Pair<Integer, Integer>(outputWidth, outputHeight);
  }

  private static int getMaxShortEdge(EditorSdk2.VideoEditorProject project) {
    return EditorSdk2Utils.isSingleImageProject(project) ? PROJECT_MAX_OUTPUT_SHORT_EDGE_1080P : PROJECT_MAX_OUTPUT_SHORT_EDGE_720P;
  }

  private static int getMaxLongEdge(EditorSdk2.VideoEditorProject project) {
    return EditorSdk2Utils.isSingleImageProject(project) ? PROJECT_MAX_OUTPUT_LONG_EDGE_1080P : PROJECT_MAX_OUTPUT_LONG_EDGE_720P;
  }

  /**
   * * return the computed video width based on all assets settings and constraint
   */
  public static int getComputedWidth(EditorSdk2.VideoEditorProject project) {
    int ret = (project == null || project.privateData == null) ? 0 : project.privateData.computedWidth;
    if (project != null && project.projectOutputWidth > 0 && project.projectOutputHeight > 0) {
      Pair<Integer, Integer> widthAndHeight = limitWidthAndHeight(
              project.projectOutputWidth, project.projectOutputHeight,
              getMaxShortEdge(project), getMaxLongEdge(project), 16, 2);
      return widthAndHeight.first;
    }
    return ret;
  }

  /**
   * * return the computed video height based on all assets settings and constraint
   */
  public static int getComputedHeight(EditorSdk2.VideoEditorProject project) {
    int ret = (project == null || project.privateData == null) ? 0 : project.privateData.computedHeight;
    if (project != null && project.projectOutputWidth > 0 && project.projectOutputHeight > 0) {
      Pair<Integer, Integer> widthAndHeight = limitWidthAndHeight(
              project.projectOutputWidth, project.projectOutputHeight,
              getMaxShortEdge(project), getMaxLongEdge(project), 16, 2);
      return widthAndHeight.second;
    }
    return ret;
  }

  /*
   * return the computed duration based on all assets settings and constraint
   */
  public static double getComputedDuration(EditorSdk2.VideoEditorProject project) {
    return (project == null || project.privateData == null) ? 0.0 : project.privateData.computedDuration;
  }

  /*
   * return the computed fps based on all assets settings and constraint
   */
  public static double getComputedFps(EditorSdk2.VideoEditorProject project) {
    return (project == null || project.privateData == null) ? 0.0 : project.privateData.computedFps;
  }

  /*
   * return the display duration of the input project
   */
  public static double getDisplayDuration(EditorSdk2.VideoEditorProject project) {
    return (project == null) ? 0.0 : getDisplayDurationNative(MessageNano.toByteArray(project));
  }

  private static EditorSdk2.ProbedStream getVideoStream(EditorSdk2.TrackAsset trackAsset) {
    EditorSdk2.ProbedFile probedFile = trackAsset.probedAssetFile;
    if (probedFile == null) {
      try {
        probedFile = openTrackAsset(trackAsset.assetPath).probedAssetFile;
      } catch (IOException | EditorSdk2InternalErrorException e) {
        e.printStackTrace();
        return null;
      }
    }
    return probedFile.streams[probedFile.videoStreamIndex];
  }

  /*
   * return the origin rotation of the asset's video stream, 0 if the asset cannot be opened
   */
  public static int getTrackAssetOriginRotation(EditorSdk2.TrackAsset trackAsset) {
    EditorSdk2.ProbedStream videoStream = getVideoStream(trackAsset);
    return videoStream == null ? 0 : videoStream.rotation;
  }

  /*
   * return the show rotation of the asset's video stream (its origin rotation taken as 0 if the asset cannot be opened)
   */
  public static int getTrackAssetShowRotation(EditorSdk2.TrackAsset trackAsset) {
    return (getTrackAssetOriginRotation(trackAsset) + trackAsset.rotationDeg) % 360;
  }

  /**
   * Get the video stream frame rate
   *
   * @param trackAsset get frame rate from {@link EditorSdk2.TrackAsset}
   * @return videoStream frame rate, 0 if unknown or the asset cannot be opened
   */
  public static double getTrackAssetFrameRate(EditorSdk2.TrackAsset trackAsset) {
    EditorSdk2.ProbedStream videoStream = getVideoStream(trackAsset);
    return videoStream != null && videoStream.avgFrameRate.den > 0.0 ? videoStream.avgFrameRate.num * 1.0 / videoStream.avgFrameRate.den : 0.0;
  }

  @Deprecated
  public static boolean shouldBeTranscodedToEditor(EditorSdk2.VideoEditorProject project, final int shortSidePixelNumberLimit, final int longSidePixelNumberLimit) {
    return shouldBeTranscodedToEditor(project, shortSidePixelNumberLimit, longSidePixelNumberLimit, false);
  }

  /*
   * @brief This check if the project contains a track asset that should be transcoded to editor compatible format. This check also treat input source with FPS larger than a threshold as requiring transcoding to downsample FPS.
   */
  public static boolean shouldBeTranscodedToEditor(EditorSdk2.VideoEditorProject project,
      final int shortSidePixelNumberLimit,
      final int longSidePixelNumberLimit,
      final boolean saveShooting) {
    if (project == null || project.trackAssets == null || project.trackAssets.length == 0) {
      return false;
    }
    EditorSdk2.TrackAsset trackAsset = project.trackAssets[0];
    if (trackAsset == null || TextUtils.isEmpty(trackAsset.assetPath)) {
      return false;
    }

    if (trackAsset.probedAssetFile == null) {
      try {
        trackAsset = openTrackAsset(trackAsset.assetPath);
      } catch (IOException | EditorSdk2InternalErrorException e) {
        new StringBuilder("error while opening track asset: ").append(trackAsset.assetPath);
        return false;
      }
    }
    if ((trackAsset.probedAssetFile.streams == null)
        || (trackAsset.probedAssetFile.streams.length <= 0)) {
      return false;
    } else if (trackAsset.probedAssetFile.videoStreamIndex < 0
        || (trackAsset.probedAssetFile.streams.length <= trackAsset.probedAssetFile.videoStreamIndex)) {
      return false;
    }
    EditorSdk2.ProbedStream stream =
        trackAsset.probedAssetFile.streams[trackAsset.probedAssetFile.videoStreamIndex];
    final int shortSideVal = Math.min(stream.width, stream.height);
    final int longSideVal = Math.max(stream.width, stream.height);

    final int maxShortSideLimit = Math.min(Math.min(shortSidePixelNumberLimit, longSidePixelNumberLimit),
            getMaxShortEdge(project));
    final int maxLongSideLimit = Math.min(Math.max(shortSidePixelNumberLimit, longSidePixelNumberLimit),
            getMaxLongEdge(project));
    return (shortSideVal > (saveShooting ? 5000 : maxShortSideLimit))
            || (longSideVal > (saveShooting ? 5000 : maxLongSideLimit))
        || (stream.avgFrameRate.den == 0)
        || (!saveShooting && (stream.avgFrameRate.num / stream.avgFrameRate.den) > 30.0)
        || (saveShooting && (stream.avgFrameRate.num / stream.avgFrameRate.den) > 60.0);
  }

  public static boolean hasAudioStreamByTrack(EditorSdk2.TrackAsset trackAsset) {
    return trackAsset != null
        && trackAsset.probedAssetFile != null
        && trackAsset.probedAssetFile.audioStreamIndex >= 0;
  }

  /*
   * @brief This check if the project contains a track asset that should be transcoded to editor compatible format. This check also treat input source with FPS larger than a threshold as requiring transcoding to downsample FPS.
   */
  public static boolean shouldBeTranscodedToEditor(EditorSdk2.VideoEditorProject project) {
    return shouldBeTranscodedToEditor(project, getMaxShortEdge(project), getMaxLongEdge(project));
  }

  /**
   * * open track asset without edit options
   * @return the TrackAsset corresponding to the file specified by filename. An internal error code is thrown as IOException
   */
  public static EditorSdk2.TrackAsset openTrackAsset(String filename) throws EditorSdk2InternalErrorException, IOException {
    return openTrackAsset(filename, null, null);
  }

  public static EditorSdk2.AudioAsset openAudioAsset(String filename) throws EditorSdk2InternalErrorException, IOException {
    byte[] errAsset = openAudioAssetNative(filename);
    ModelMessages.AudioAssetMessage errValueAudioAsset;
    try {
      errValueAudioAsset = ModelMessages.AudioAssetMessage.parseFrom(errAsset);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing asset from protobuf!", e);
    }
    if (errValueAudioAsset.value != 0) {
      throw new IOException("Open asset failed with error code " + errValueAudioAsset.value);
    }
    return errValueAudioAsset.asset;
  }

  public static EditorSdk2.AudioAsset openAudioAsset(String audioPath,
      double volume,
      boolean isRepeat)
      throws EditorSdk2InternalErrorException, IOException {
    EditorSdk2.AudioAsset audioAsset = openAudioAsset(audioPath);
    audioAsset.volume = volume;
    audioAsset.isRepeat = isRepeat;

    return audioAsset;
  }

  public static EditorSdk2.SubAsset openSubAsset(String filename) throws EditorSdk2InternalErrorException, IOException {
    byte[] errAsset = openSubAssetNative(filename);
    ModelMessages.SubAssetMessage errValueSubAsset;
    try {
      errValueSubAsset = ModelMessages.SubAssetMessage.parseFrom(errAsset);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing asset from protobuf!", e);
    }
    if (errValueSubAsset.value != 0) {
      throw new IOException("Open asset failed with error code " + errValueSubAsset.value);
    }
    return errValueSubAsset.asset;
  }

  public static EditorSdk2.AnimatedSubAsset openAnimatedSubAsset(String filename) throws EditorSdk2InternalErrorException, IOException {
    byte[] errAsset = openSubAssetNative(filename);
    ModelMessages.AnimatedSubAssetMessage errValueSubAsset;
    try {
      errValueSubAsset = ModelMessages.AnimatedSubAssetMessage.parseFrom(errAsset);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing asset from protobuf!", e);
    }
    if (errValueSubAsset.value != 0) {
      throw new IOException("Open asset failed with error code " + errValueSubAsset.value);
    }
    return errValueSubAsset.asset;
  }

  public static void subAssetReplaceFile(EditorSdk2.SubAsset subAsset, String srcPath) throws EditorSdk2InternalErrorException, IOException {
    subAsset.probedAssetFile = openSubAsset(srcPath).probedAssetFile;
    subAsset.assetPath = srcPath;
    subAsset.dataId = getRandomID();
  }

  public static EditorSdk2.ExportOptions createDefaultExportOptions() throws EditorSdk2InternalErrorException {
    byte[] rawData = createExportOptionsNative();
    try {
      return EditorSdk2.ExportOptions.parseFrom(rawData);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing export options from protobuf!", e);
    }
  }

  /*
   * @description Helper function for generating EditorSdk2.TimeRange instance
   */
  public static EditorSdk2.TimeRange createTimeRange(double start, double duration) {
    EditorSdk2.TimeRange range = new EditorSdk2.TimeRange();
    range.start = start;
    range.duration = duration;
    range.id = getRandomID();
    return range;
  }

  public static EditorSdk2.AudioFilterParam createAudioFilterParam(int audioChangeType, int audioEffectType, boolean enableDenoise) {
    EditorSdk2.AudioFilterParam param = new EditorSdk2.AudioFilterParam();
    param.id = getRandomID();
    param.audioChangeType = audioChangeType;
    param.audioEffectType = audioEffectType;
    param.enableDenoise = enableDenoise;
    return param;
  }

  public static EditorSdk2.Color createRGBAColor(float r, float g, float b, float a) {
    EditorSdk2.Color color = new EditorSdk2.Color();
    color.red = r;
    color.green = g;
    color.blue = b;
    color.alpha = a;
    return color;
  }

  public static EditorSdk2.ColorFilterParam createColorFilterParam(int colorFilterType, double intensity) {
    return createColorFilterParam(colorFilterType, intensity, new String[0]);
  }

  public static EditorSdk2.ColorFilterParam createColorFilterParam(int colorFilterType,
      double intensity,
      String[] resourcePaths) {
    EditorSdk2.ColorFilterParam colorFilter = new EditorSdk2.ColorFilterParam();
    colorFilter.type = colorFilterType;
    colorFilter.intensity = intensity;
    if (resourcePaths != null) {
      colorFilter.resourceFiles = Arrays.copyOf(resourcePaths, resourcePaths.length);
    }
    colorFilter.id = getRandomID();
    return colorFilter;
  }

  public static EditorSdk2.BeautyFilterParam createBeautyFilterParam(int beautyFilterType,
      int brightnessLevel,
      int softnessLevel) {
    EditorSdk2.BeautyFilterParam beautyFilter = new EditorSdk2.BeautyFilterParam();
    beautyFilter.type = beautyFilterType;
    beautyFilter.soft = softnessLevel;
    beautyFilter.bright = brightnessLevel;
    beautyFilter.id = getRandomID();
    return beautyFilter;
  }

  public static EditorSdk2.BeautyFilterParam createBeautyFilterParam(int beautyFilterType,
      int brightnessLevel,
      int softnessLevel,
      int rosyLevel) {
    EditorSdk2.BeautyFilterParam beautyFilter = new EditorSdk2.BeautyFilterParam();
    beautyFilter.type = beautyFilterType;
    beautyFilter.soft = softnessLevel;
    beautyFilter.bright = brightnessLevel;
    beautyFilter.quality = rosyLevel;
    beautyFilter.id = getRandomID();

    return beautyFilter;
  }

  public static EditorSdk2.VisualEffectParam createVisualEffectParam(int type,
      EditorSdk2.TimeRange range) {
    EditorSdk2.VisualEffectParam visualEffect = new EditorSdk2.VisualEffectParam();
    visualEffect.visualEffectType = type;
    visualEffect.range = range;
    visualEffect.id = getRandomID();

    return visualEffect;
  }

  public static EditorSdk2.TouchEffectParam createTouchEffectParam(int type,
      EditorSdk2.TimeRange range) {
    EditorSdk2.TouchEffectParam touchEffect = new EditorSdk2.TouchEffectParam();
    touchEffect.touchEffectType = type;
    touchEffect.range = range;
    touchEffect.id = getRandomID();

    return touchEffect;
  }

  public static EditorSdk2.TimeEffectParam createSlowTimeEffectParam(EditorSdk2.TimeRange range,
      double speed) {
    EditorSdk2.TimeEffectParam timeEffect = new EditorSdk2.TimeEffectParam();
    timeEffect.timeEffectType = 2;
    timeEffect.effectSlowSpeed = speed;
    timeEffect.range = range;
    timeEffect.id = getRandomID();

    return timeEffect;
  }

  public static EditorSdk2.TimeEffectParam createRepeatTimeEffectParam(EditorSdk2.TimeRange range,
      int repeatTimes) {
    EditorSdk2.TimeEffectParam timeEffect = new EditorSdk2.TimeEffectParam();
    timeEffect.timeEffectType = 1;
    timeEffect.effectRepeatTimes = repeatTimes;
    timeEffect.range = range;
    timeEffect.id = getRandomID();

    return timeEffect;
  }

  public static EditorSdk2.TimeEffectParam createReverseTimeEffectParam() {
    EditorSdk2.TimeEffectParam timeEffect = new EditorSdk2.TimeEffectParam();
    timeEffect.timeEffectType = 3;
    timeEffect.id = getRandomID();
    return timeEffect;
  }

  private static void copyAssetFile(AssetManager assetManager,
      String srcFileName,
      String dstFileName)
      throws IOException {
    InputStream inStream = null;
    OutputStream outStream = null;
    try {
      String tmpFileName = dstFileName + "_" + System.currentTimeMillis();

      inStream = assetManager.open(srcFileName);

      File outFile = new File(tmpFileName);
      outStream = new FileOutputStream(outFile);

      byte[] buffer = new byte[1024];
      int read;

      while ((read = inStream.read(buffer)) != -1) {
        outStream.write(buffer, 0, read);
      }
      outStream.close();

      outFile.renameTo(new File(dstFileName));
    } finally {
      try {
        if (inStream != null) {
          inStream.close();
        }
        if (outStream != null) {
          outStream.close();
        }
      } catch (IOException e) {
      }
    }
  }

  private static void copyAssetsRecursively(AssetManager assetManager,
      String assetPath,
      String dirTo,
      boolean forceUpdate,
      int maxDepth)
      throws IOException {
    String list[] = assetManager.list(assetPath);
    String[] subStrs = assetPath.split("/");
    String baseName = subStrs[subStrs.length - 1];

    if (list.length == 0) {   // it is a file
      if (maxDepth >= 0) {
        // copy the file into dir
        String dstPath = dirTo + "/" + baseName;
        boolean shouldCopy = true;
        if (!forceUpdate) {
          File f = new File(dstPath);
          if (f.exists() && f.isFile()) {
            shouldCopy = false;
            new StringBuilder("dstFile ").append(dstPath)
                .append(" already exists, will not overwritten it!");
          }
        }
        if (shouldCopy) {
          copyAssetFile(assetManager, assetPath, dstPath);
        }
      } else {
        new StringBuilder("copy assets to sdcard, asset ").append(dirTo)
            .append("/")
            .append(baseName)
            .append(" larger than maxDepth! Ignore it");
      }
    } else { // current path insert into the dir
      // make current path as the dirTo
      String dirTo1 = dirTo + "/" + baseName;
      File folder = new File(dirTo1);
      if (!folder.exists()) {
        folder.mkdir();
      }
      for (int i = 0; i < list.length; ++i) {
        String subassetPath = assetPath + "/" + list[i];
        copyAssetsRecursively(assetManager,
            subassetPath,
            dirTo1,
            forceUpdate,
            maxDepth - 1);
      }
    }
  }

  /**
   * * save built in assets to the given folder
   */
  public static void saveAssetsToSdCard(AssetManager assetManager,
      String dstFolder,
      boolean overwrite,
      int maxDepth)
      throws IOException {
    // mkdir the dstFolder: dstFolder/editorsdk contains the files from android asset dir editorsdk
    File dstFolderFile = new File(dstFolder);
    if (!dstFolderFile.exists() && !dstFolderFile.mkdirs()) {
      throw new IOException("Unable to create SDK assets folder");
    }
    (new File(dstFolder, ".nomedia")).mkdirs();
    copyAssetsRecursively(assetManager,
        ANDROID_RESOURCE_PATH_SUBDIR,
        dstFolderFile.getAbsolutePath(),
        overwrite,
        maxDepth);
  }

  public static void saveAssetsToSdCard(AssetManager assetManager, String dstFolder)
      throws IOException {
    saveAssetsToSdCard(assetManager, dstFolder, true, 10);
  }

  /**
   * @param context          application context
   * @param saveAssetFloder  the editorsdk asset folder used for the resource paths
   * @param soLoadCallback   used for load so
   * @param enableBeautyFilter assign true if beauty filter libary is shipped with your app
   * @deprecated use {@link EditorSdk2Utils#initJni(Context, EditorSDKSoLoader.Handler, EditorSdk2.ResourcePathConfig)} instead
   */
  @Deprecated
  public static void initJni(Context context,
      String saveAssetFloder,
      EditorSDKSoLoader.Handler soLoadCallback,
      boolean enableBeautyFilter) {
    EditorSdk2Utils.initJniInternal(context,
        saveAssetFloder,
        null,
        null,
        soLoadCallback,
        enableBeautyFilter);
  }

  @Deprecated
  public static void initJni(Context context,
      String saveAssetFloder,
      String photoMovieThemeFloder,
      EditorSDKSoLoader.Handler soLoadCallback,
      boolean enableBeautyFilter) {
    EditorSdk2Utils.initJniInternal(context,
        saveAssetFloder,
        photoMovieThemeFloder,
        null,
        soLoadCallback,
        enableBeautyFilter);
  }

  /**
   * init with 'saveAssetFolder', beauty filter enabled.
   */
  @Deprecated
  public static void initJni(Context context, String saveAssetFolder, EditorSDKSoLoader.Handler soLoadCallback) {
    EditorSdk2Utils.initJniInternal(context, saveAssetFolder, null, null, soLoadCallback, true);
  }

  /**
   * change resource config to "configProto"
   */
  public static void initJni(Context context, EditorSDKSoLoader.Handler soLoadCallback, EditorSdk2.ResourcePathConfig configProto) {
    EditorSdk2Utils.initJniInternal(context, null, null, configProto, soLoadCallback, true);
  }


  /**
   * change resource config to "configProto"
   */
  public static void initJni(Context context,
      EditorSDKSoLoader.Handler soLoadCallback,
      EditorSdk2.ResourcePathConfig configProto,
      boolean enableBeautyFilter) {
    EditorSdk2Utils.initJniInternal(context,
        null,
        null,
        configProto,
        soLoadCallback,
        enableBeautyFilter);
  }

  public static void updateResourcePathConfig(EditorSdk2.ResourcePathConfig configProto) {
    if (configProto != null) {
      setResourcePathConfigNative(MessageNano.toByteArray(configProto));
    }
  }

  /**
   * @deprecated replaced by {@link #initJni(Context, EditorSDKSoLoader.Handler, EditorSdk2.ResourcePathConfig)}
   */
  @Deprecated
  public static void initJni(Context context,
      String saveAssetFloder,
      String photoMovieThemeFloder,
      EditorSDKSoLoader.Handler soLoadCallback) {
    EditorSdk2Utils.initJniInternal(context,
        saveAssetFloder,
        photoMovieThemeFloder,
        null,
        soLoadCallback,
        true);
  }

  private static void initJniInternal(Context context,
      String saveAssetFloder,
      String photoMovieThemeFloder,
      EditorSdk2.ResourcePathConfig configProto,
      EditorSDKSoLoader.Handler soLoadCallback,
      boolean enableBeautyFilter) {

    EditorSDKSoLoader.setHandler(soLoadCallback);

    EditorSDKSoLoader.loadLibrary("c++_shared");

    // Load ffmpeg
    String libLoadPath = "";
    KsFFmpeg.load(libLoadPath, new KsFFmpeg.LibraryLoader() {
      @Override
      public final void loadLibrary(String library) {
        EditorSDKSoLoader.loadLibrary("ffmpeg");
      }
    });

    LibCgeAARDistribution.checkVersionAndLoadLibcge(libLoadPath, 2);

    EditorSDKSoLoader.loadLibrary("ksaudioprocesslib");
    EditorSDKSoLoader.loadLibrary("ksvideorendersdkjni");

    EditorSdk2Utils.beautyFilterLibraryLoaded = enableBeautyFilter;

    // set temp dir
    EditorSdk2Utils.setTempPath(context.getCacheDir().getAbsolutePath());

    // fill the resource path config from the given folders
    if (!TextUtils.isEmpty(saveAssetFloder)) {
      File saveAssetFloderFile = new File(saveAssetFloder);

      if (configProto == null) {
        configProto = new EditorSdk2.ResourcePathConfig();
      }
      if (TextUtils.isEmpty(configProto.beautyPath)) {
        configProto.beautyPath = saveAssetFloderFile.getPath();
      }
      if (TextUtils.isEmpty(configProto.colorFilterPath)) {
        configProto.colorFilterPath = saveAssetFloderFile.getPath();
      }
      if (TextUtils.isEmpty(configProto.visualEffectPath)) {
        configProto.visualEffectPath = saveAssetFloderFile.getPath();
      }
      if (TextUtils.isEmpty(configProto.magicFingerPath)) {
        configProto.magicFingerPath = saveAssetFloderFile.getPath();
      }
      if (TextUtils.isEmpty(configProto.photoMovieThemePath) &&
          TextUtils.isEmpty(photoMovieThemeFloder)) {
        configProto.photoMovieThemePath = saveAssetFloderFile.getPath();
      }
    }
    if (!TextUtils.isEmpty(photoMovieThemeFloder)) {
      File photomoviethemFilder = new File(photoMovieThemeFloder);
      if (configProto == null) {
        configProto = new EditorSdk2.ResourcePathConfig();
      }
      if (TextUtils.isEmpty(configProto.photoMovieThemePath)) {
        configProto.photoMovieThemePath = photomoviethemFilder.getPath();
      }
    }
    if (configProto != null) {
      setResourcePathConfigNative(MessageNano.toByteArray(configProto));
    }
    initJniNative();
  }

  private static native void initJniNative();

  /**
   * @brief pass the Android decoder config to the native side.
   */
  public static void setAndroidDecoderConfig(EditorSdk2.AndroidDecoderConfig config) {
    setAndroidDecoderConfigNative(MessageNano.toByteArray(config));
  }

  private static native void setAndroidDecoderConfigNative(byte[] configRaw);

  /**
   * @brief delete all temp files in the cache dir of the given context.
   */
  public static void deleteAllTempFiles(Context context) {
    deleteAllTempFilesNative(context.getCacheDir().getAbsolutePath());
  }

  private static native void deleteAllTempFilesNative(String path);

  private static void setTempPath(String tempPath) {
    setTempPathNative(tempPath);
  }

  /**
   * Get the displayed width of the track asset, taking rotation into account.
   *
   * @return If no video stream, return 0
   */
  public static int getTrackAssetWidth(EditorSdk2.TrackAsset trackAsset) {
    int width = 0;
    if (trackAsset.probedAssetFile == null || trackAsset.probedAssetFile.videoStreamIndex == -1) {
      return width;
    }
    EditorSdk2.ProbedStream stream =
        trackAsset.probedAssetFile.streams[trackAsset.probedAssetFile.videoStreamIndex];
    int rotation = (stream.rotation + trackAsset.rotationDeg) % 360;
    rotation = ((rotation + 360) % 360) % 180;
    if (rotation == 0) {
      width = stream.width;
    } else {
      width = stream.height;
    }
    return width;
  }

  /**
   * Get the displayed height of the track asset, taking rotation into account.
   *
   * @return If no video stream, return 0
   */
  public static int getTrackAssetHeight(EditorSdk2.TrackAsset trackAsset) {
    int height = 0;
    if (trackAsset.probedAssetFile == null || trackAsset.probedAssetFile.videoStreamIndex == -1) {
      return height;
    }
    EditorSdk2.ProbedStream stream =
        trackAsset.probedAssetFile.streams[trackAsset.probedAssetFile.videoStreamIndex];
    int rotation = (stream.rotation + trackAsset.rotationDeg) % 360;
    rotation = ((rotation + 360) % 360) % 180;
    if (rotation == 0) {
      height = stream.height;
    } else {
      height = stream.width;
    }
    return height;
  }

  /**
   * Get subtitle width
   *
   * @return If not exist, return 0
   */
  public static int getSubAssetWidth(EditorSdk2.SubAsset subAsset) {
    int width = 0;
    if (subAsset.probedAssetFile.videoStreamIndex == -1) {
      return width;
    }
    EditorSdk2.ProbedStream stream =
        subAsset.probedAssetFile.streams[subAsset.probedAssetFile.videoStreamIndex];
    if (stream.rotation % 180 == 0) {
      width = stream.width;
    } else {
      width = stream.height;
    }
    return width;
  }

  /**
   * Get subtitle height
   *
   * @return If not exist, return 0
   */
  public static int getSubAssetHeight(EditorSdk2.SubAsset subAsset) {
    int height = 0;

    if (subAsset.probedAssetFile.videoStreamIndex == -1) {
      return height;
    }
    EditorSdk2.ProbedStream stream = subAsset.probedAssetFile.streams[subAsset.probedAssetFile.videoStreamIndex];
    if (stream.rotation % 180 == 0) {
      height = stream.height;
    } else {
      height = stream.width;
    }
    return height;
  }

  public static int getAnimatedSubAssetWidth(EditorSdk2.AnimatedSubAsset animatedSubAsset) {
    int width = 0;

    if (animatedSubAsset.probedAssetFile.videoStreamIndex == -1) {
      return width;
    }
    EditorSdk2.ProbedStream stream = animatedSubAsset.probedAssetFile.streams[animatedSubAsset.probedAssetFile.videoStreamIndex];
    if (stream.rotation % 180 == 0) {
      width = stream.width;
    } else {
      width = stream.height;
    }
    return width;
  }

  public static int getAnimatedSubAssetHeight(EditorSdk2.AnimatedSubAsset animatedSubAsset) {
    int height = 0;

    if (animatedSubAsset.probedAssetFile.videoStreamIndex == -1) {
      return height;
    }
    EditorSdk2.ProbedStream stream = animatedSubAsset.probedAssetFile.streams[animatedSubAsset.probedAssetFile.videoStreamIndex];
    if (stream.rotation % 180 == 0) {
      height = stream.height;
    } else {
      height = stream.width;
    }
    return height;
  }


  public static EditorSdk2.ResourcePathConfig getResourcePathConfig() {
    EditorSdk2.ResourcePathConfig configProto = null;
    try {
      configProto = EditorSdk2.ResourcePathConfig.parseFrom(getResourcePathConfigNative());
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
    return configProto;
  }

  private static native byte[] getResourcePathConfigNative();

  /**
   * @brief Create an EditorSDK identity transform object.
   * @return An identity transform object.
   */
  public static EditorSdk2.AssetTransform createIdentityTransform() throws EditorSdk2InternalErrorException {
    byte[] rawData = createIdentityTransformNative();
    try {
      return EditorSdk2.AssetTransform.parseFrom(rawData);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Unable to parse protobuf object", e);
    }
  }

  private static native byte[] createIdentityTransformNative();

  private static native void setTempPathNative(String tempPath);

  public static EditorSdk2.TimeRange getTrackAssetDisplayRangeByIndex(EditorSdk2.VideoEditorProject project, int trackIndex) {
    if (trackIndex >= project.trackAssets.length) {
      throw new IllegalArgumentException("Index out of project track asset range.");
    }
    double timeStart = 0;
    for (int i = 0; i < trackIndex; ++i) {
      timeStart += EditorSdk2Utils.getTrackAssetDisplayDuration(project.trackAssets[i]);
    }

    return EditorSdk2Utils.createTimeRange(timeStart,
        EditorSdk2Utils.getTrackAssetDisplayDuration(project.trackAssets[trackIndex]));
  }

  public static EditorSdk2.Rational createRational(int num, int den) {
    EditorSdk2.Rational rational = new EditorSdk2.Rational();
    rational.num = num;
    rational.den = den;
    return rational;
  }

  /**
   * @param type the photo movie transition type
   */
  public static EditorSdk2.KwaiPhotoMovieParam createKwaiPhotoMovieParam(int type) {
    EditorSdk2.KwaiPhotoMovieParam param = new EditorSdk2.KwaiPhotoMovieParam();
    param.transitionType = type;
    return param;
  }

  public static double getTrackAssetDisplayDuration(EditorSdk2.TrackAsset asset) {
    if (asset.clippedRange != null) {
      return asset.clippedRange.duration;
    } else {
      return asset.probedAssetFile.duration;
    }
  }

  public static long getRandomID() {
    return System.currentTimeMillis() + System.nanoTime() + mRandom.nextInt() * 129 + mRandom.nextInt() * 5;
  }

  public static void newDefaultEditSession() {
    newDefaultEditSessionNative();
  }

  public static void releaseCurrentEditSession() {
    releaseCurrentEditSessionNative();
  }

  private static boolean isImageFile(String fileName) {
    File file = new File(fileName);
    String name = file.getName();
    String extenstionName = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    if ((extenstionName.equals("jpg") || extenstionName.equals("png") || extenstionName.equals("gif")
        || extenstionName.equals("jpeg") || extenstionName.equals("bmp") || extenstionName.equals("")
        || extenstionName.equals("heic") || extenstionName.equals("heif"))
        && !fileName.contains("")) {
      return true;
    }
    return false;
  }

  /*
   * return if the project is generated based on a single photo
   */
  public static boolean isSingleImageProject(EditorSdk2.VideoEditorProject project) {
    return (project != null) && (project.trackAssets != null) && (project.trackAssets.length == 1) && !project.isKwaiPhotoMovie && isImageFile(project.trackAssets[0].assetPath);
  }

  /*
   * return if the KwaiPhotoMovie project has valid transition type
   */
  public static boolean projectHasPhotoMovieTransition(EditorSdk2.VideoEditorProject project) {
    return project != null && project.isKwaiPhotoMovie && project.kwaiPhotoMovieParam != null && project.kwaiPhotoMovieParam.transitionType != 0;
  }

  static void deleteNativeContext(long contextPtr) {
    deleteNativeContextNative(contextPtr);
  }

  /* @brief Obtain the extension of the given fileName.
   * @details Obtain the extension of the given fileName. The extension is defined as the part after the last '.' in the fileName. e.g.: for the given "/path/to/file.txt", the method would return "txt"
   */
  public static String getFileNameExtensionName(String fileName) {
    final int lastDotPosition = fileName.lastIndexOf(".");
    if (lastDotPosition != -1) {
      // lowercase the result
      return fileName.substring(lastDotPosition + 1).toLowerCase();
    } else {
      return "";
    }
  }

  /*
   * @brief helper function to generate map<string, string> enhance filter config
   */
  public static Map<String, String> convertEnhanceFilterParamToStringMap(EditorSdk2.EnhanceFilterParam enhanceFilterParam) {
    Map<String, String> wnrConfig = new HashMap<String, String>();
    if (!enhanceFilterParam.enableEnhanceFilter) {
      wnrConfig.put("enable", "0");
    } else {
      wnrConfig.put("enable", "1");
      if (enhanceFilterParam.privateData != null) {
        wnrConfig.put("g_type", getGrayFromType(enhanceFilterParam.privateData.grayFilterType));
        wnrConfig.put("h_type", getDehazeFromType(enhanceFilterParam.privateData.dehazeFilterType));
        wnrConfig.put("", enhanceFilterParam.privateData.enableCorrection ? "1" : "0");
      }
    }
    return wnrConfig;
  }

  public static EditorSdk2.VideoEditorProject loadProject(EditorSdk2.VideoEditorProject project) throws EditorSdk2InternalErrorException {
    byte[] rawData = loadProjectNative(MessageNano.toByteArray(project));
    try {
      return EditorSdk2.VideoEditorProject.parseFrom(rawData);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Unable to parse protobuf object", e);
    }
  }

  public static boolean willTranscodeSkip(EditorSdk2.VideoEditorProject project, EditorSdk2.ExportOptions options) {
    return willTranscodeSkipNative(MessageNano.toByteArray(project), MessageNano.toByteArray(options));
  }

  public static boolean isMediaCodecConfig(String decoderName) {
    boolean mediaCodeDecoder = false;
    if (decoderName != null) {
      mediaCodeDecoder = decoderName.equals("") || decoderName.equals("");
    }
    return mediaCodeDecoder;
  }

  private static native byte[] openFileNative(String filename);

  private static native byte[] openTrackAssetWithOptionsNative(String filename, byte[] assetOptions);

  private static native byte[] openSubAssetNative(String filename);

  private static native byte[] openAudioAssetNative(String filename);

  private static native byte[] createExportOptionsNative();

  private static native byte[] createProjectWithFileAndOptionsNative(String path, byte[] inputOptions);

  private static native byte[] createProjectWithFileArrayNative(String[] paths);

  private static native byte[] createProjectWithFileNative(String path);

  private static native double getDisplayDurationNative(byte[] serializedData);

  private static native void deleteNativeContextNative(long contextPtr);

  private static native void newDefaultEditSessionNative();

  private static native void releaseCurrentEditSessionNative();

  private static native byte[] loadProjectNative(byte[] serializedData);

  private static native boolean willTranscodeSkipNative(byte[] projectRaw, byte[] optionsRaw);

  private static native void setResourcePathConfigNative(byte[] configRaw);

  private static native String getGrayFromType(int type);

  private static native String getDehazeFromType(int type);

  public static final Random mRandom = new Random();

  public static final String ANDROID_RESOURCE_PATH_SUBDIR = "editorsdk";

  public static final int PROJECT_MAX_OUTPUT_SHORT_EDGE_1080P = 1080;
  public static final int PROJECT_MAX_OUTPUT_LONG_EDGE_1080P = 1920;
  public static final int PROJECT_MAX_OUTPUT_SHORT_EDGE_720P = 720;
  public static final int PROJECT_MAX_OUTPUT_LONG_EDGE_720P = 1280;
}
