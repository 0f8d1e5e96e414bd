package com.velbeno.gifshow.model;

import android.media.MediaMetadataRetriever;

import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.MediaCacheHelper;

import org.json.JSONObject;

/**
 * A video file: its size read from the file, and the VideoContext cached for it when it was made
 * (null when none is cached).
 */
public class LocalVideoProject extends ShareProject {
  public final transient MediaInfo mMediaInfo;
  public final transient VideoContext videoInfo;
  /** A cover rendered from the video's first frame, once one is made. */
  public String thumbnailPath;

  public LocalVideoProject(String path) {
    super(path);
    this.mMediaInfo = MediaInfo.read(path);
    VideoContext context = null;
    try {
      String json = MediaCacheHelper.getInstance().readCachedFile(path);
      context = json == null ? null : VideoContext.fromJson(new JSONObject(json));
    } catch (Exception e) {
      // no usable context cached for this file
    }
    this.videoInfo = context;
  }

  @Override
  public String getThumbnailPath() {
    return thumbnailPath != null ? thumbnailPath : super.getThumbnailPath();
  }

  public static class MediaInfo {
    private final int width;
    private final int height;

    MediaInfo(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    /** Null when the file can't be read as a video. */
    static MediaInfo read(String path) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      try {
        retriever.setDataSource(path);
        return new MediaInfo(
            Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
            Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
      } catch (Exception e) {
        return null;
      } finally {
        try {
          retriever.release();
        } catch (Exception ignored) {
        }
      }
    }
  }
}
