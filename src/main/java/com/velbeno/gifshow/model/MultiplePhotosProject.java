package com.velbeno.gifshow.model;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.encode.AtlasInfo;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.utility.io.FileUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A work made of several photos, shown as an atlas or as one long picture. It lives in its own
 * workspace folder under GifshowApplication.projectDir, named by the project id; each output (atlas,
 * long picture) keeps its files in a folder of the workspace. save and load keep the project and
 * its VideoContext in the workspace's project file.
 */
public class MultiplePhotosProject {
  static final String PROJECT_FILE = "project.json";

  public enum Type {
    ATLAS(1),
    LONGPICTURE(2);

    private final int value;

    Type(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    public String getTypeName() {
      return name().toLowerCase();
    }

    /** ATLAS for an unknown value. */
    public static Type valueOfInt(int value) {
      for (Type type : values()) {
        if (type.value == value) {
          return type;
        }
      }
      return ATLAS;
    }
  }

  /** The settings a filter panel keeps for the project (PhotoFilterFragment holds one). */
  /** Where a photo project's preview music comes from. */
  public enum PreviewMusicType {
    UNSPECIFIED, LOCAL, SOUND_RECORD, TEMPLATE, ONLINE
  }

  public static class ProjectConfig {
  }

  /** Told of changes to a project (PhotoFilterV3Fragment holds one). */
  public interface ProjectListener {
  }

  /**
   * One type of output as the photo editors edit it: its pictures (the images in the output's
   * folder), its cover, music and filter. Kept in the output's folder.
   */
  public static class SubProject {
    static final String FILE = "sub.json";
    public final Type mixedType;
    public final String dir;
    public List<Photo> pictures = new ArrayList<>();
    public String coverFileName;
    public String musicFileName;
    public String musicPath;
    public float musicVolume;
    public Music music;
    public PreviewMusicType previewMusicType;
    public AtlasInfo.FilterInfo filterInfo = new AtlasInfo.FilterInfo();

    SubProject(Type type, String workspace) {
      this.mixedType = type;
      this.dir = new File(workspace, type.name().toLowerCase()).getAbsolutePath();
    }

    /** A file of this output's folder; null for a null name. */
    public File getFile(String fileName) {
      return fileName == null ? null : new File(dir, fileName);
    }

    /** The cover, or null while none was saved. */
    public File getCoverFile() {
      File file = getFile(coverFileName);
      return file != null && file.isFile() ? file : null;
    }

    public String newCoverFileName() {
      return "cover_" + System.currentTimeMillis() + ".jpg";
    }

    public void setPreviewMusic(PreviewMusicType type, String path) {
      previewMusicType = type;
      musicPath = path;
    }

    /** Copies the chosen music into the folder, as musicFileName, so the output keeps it. */
    public void update() {
      File source = musicPath == null ? null : new File(musicPath);
      if (source == null || !source.isFile()) {
        musicFileName = null;
        return;
      }
      String name = "music_" + source.getName();
      try {
        if (!source.equals(getFile(name))) {
          FileUtils.copyFile(source, ProjectOutput.createFile(dir, name));
        }
        musicFileName = name;
      } catch (IOException e) {
        musicFileName = null;
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }

    public void save() {
      try {
        new File(dir).mkdirs();
        FileUtils.writeToFile(new File(dir, FILE), GsonHolder.GSON.toJson(this));
      } catch (IOException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
  }

  /** One photo of an output, kept in the output's folder. */
  public static class Photo {
    public String fileName;
  }

  /** The files one type of output is made of: its items and its cover file. */
  public static class ProjectOutput {
    public final Type type;
    public final String outputDir;
    public final List<Object> items = new ArrayList<>();
    public String fileName;
    public transient boolean finished;

    public ProjectOutput(Type type, String workspace) {
      this.type = type;
      this.outputDir = new File(workspace, type.name().toLowerCase()).getAbsolutePath();
    }

    public String buildFileName() {
      return type.name().toLowerCase() + "_" + System.currentTimeMillis() + ".jpg";
    }

    public void finish() {
      finished = true;
    }

    public static File getFile(String dir, String fileName) {
      return new File(dir, fileName);
    }

    /** The file, with its folder made. */
    public static File createFile(String dir, String fileName) {
      new File(dir).mkdirs();
      return getFile(dir, fileName);
    }
  }

  public final String id;
  public final String workspace;
  private final Map<Type, ProjectOutput> outputs = new EnumMap<>(Type.class);
  private transient int editDepth;
  private String videoContext;
  /** The type last edited. */
  public Type type;
  private transient Map<Type, SubProject> subProjects;

  public MultiplePhotosProject(String id) {
    this.id = id;
    this.workspace = new File(GifshowApplication.projectDir, id).getAbsolutePath();
  }

  public void beginEdit() {
    editDepth++;
  }

  public void endEdit() {
    editDepth--;
  }

  public boolean isEditing() {
    return editDepth > 0;
  }

  public void setOutput(Type type, ProjectOutput output) {
    outputs.put(type, output);
  }

  public ProjectOutput getOutput(Type type) {
    return outputs.get(type);
  }

  /**
   * That type's editable output, as last saved; a new one lists the images its folder holds
   * (the cover left out).
   */
  public SubProject getSubProject(Type type) {
    if (type == null) {
      return null;
    }
    if (subProjects == null) {
      subProjects = new EnumMap<>(Type.class);
    }
    SubProject sub = subProjects.get(type);
    if (sub == null) {
      sub = new SubProject(type, workspace);
      try {
        File file = new File(sub.dir, SubProject.FILE);
        if (file.isFile()) {
          sub = GsonHolder.GSON.fromJson(FileUtils.readToString(file), SubProject.class);
        }
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      ProjectOutput output = getOutput(type);
      File[] files = new File(sub.dir).listFiles();
      if (sub.pictures.isEmpty() && files != null) {
        java.util.Arrays.sort(files);
        for (File file : files) {
          String name = file.getName();
          if (name.endsWith(".jpg") && !name.startsWith("cover_") && (output == null || !name.equals(output.fileName))) {
            Photo photo = new Photo();
            photo.fileName = name;
            sub.pictures.add(photo);
          }
        }
      }
      subProjects.put(type, sub);
    }
    return sub;
  }

  public void save() {
    save(this, null);
  }

  /** The context saved with the project, or null. */
  public VideoContext getVideoContext() {
    try {
      return videoContext == null ? null : VideoContext.fromJson(new JSONObject(videoContext));
    } catch (Exception e) {
      return null;
    }
  }

  /** Writes the project and the context into the workspace's project file. */
  public static void save(MultiplePhotosProject project, VideoContext videoContext) {
    if (project == null) {
      return;
    }
    if (videoContext != null) {
      project.videoContext = videoContext.toString();
    }
    try {
      new File(project.workspace).mkdirs();
      FileUtils.writeToFile(new File(project.workspace, PROJECT_FILE), GsonHolder.GSON.toJson(project));
    } catch (IOException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  /** The project of that id as last saved, or null. */
  public static MultiplePhotosProject load(String id) {
    try {
      File file = new File(new File(GifshowApplication.projectDir, id), PROJECT_FILE);
      return file.isFile() ? GsonHolder.GSON.fromJson(FileUtils.readToString(file), MultiplePhotosProject.class) : null;
    } catch (Exception e) {
      return null;
    }
  }
}
