package com.velbeno.gifshow.model;

import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A local work that can be shared: a video or a picture file in the app's folders. Its path is
 * what the share, review and draft screens show, play, upload and delete.
 */
public abstract class ShareProject implements Serializable {
  protected final String path;

  protected ShareProject(String path) {
    this.path = path;
  }

  /**
   * A project folder gives a MultiplePhotosShareProject, a video path a LocalVideoProject (also
   * before its file is there: an encode still writing it, as the preview hands it to sharing), an
   * image file a LocalImageProject; else null.
   */
  public static ShareProject fromPath(String path) {
    if (path != null && new File(path, MultiplePhotosProject.PROJECT_FILE).isFile()) {
      return new MultiplePhotosShareProject(path);
    }
    if (path != null && FileUtils.isVideoFile(path)) {
      return new LocalVideoProject(path);
    }
    if (path == null || !new File(path).isFile()) {
      return null;
    }
    return FileUtils.isImageFile(new File(path)) ? new LocalImageProject(path) : null;
  }

  public String getPath() {
    return path;
  }

  public String getFilePath() {
    return path;
  }

  public String getProjectPath() {
    return path;
  }

  public String getVideoPath() {
    return path;
  }

  /** The picture shown for the work: the file itself (the image loaders draw a video's frame). */
  public String getPosterPath() {
    return path;
  }

  public String getCoverPath() {
    return getPosterPath();
  }

  public String getThumbnailPath() {
    return getPosterPath();
  }

  /** When the file was last changed, in milliseconds. */
  public long getTime() {
    return new File(path).lastModified();
  }

  public long getTimestamp() {
    return getTime();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ShareProject && o.getClass() == getClass() && path.equals(((ShareProject) o).path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }
}
