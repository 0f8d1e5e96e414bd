package com.velbeno.gifshow.model;

/**
 * A multiple-photos work reopened for editing, with the kind of work its pictures make (photo
 * movie, atlas ...), which the editor is told as PICTURES_TYPE.
 */
public class LocalPicturesProject extends MultiplePhotosShareProject {
  public final Picture picture;

  public LocalPicturesProject(String path, MultiplePhotosProject.Type mode) {
    super(path);
    this.picture = new Picture(mode);
  }

  public static final class Picture {
    public final MultiplePhotosProject.Type mode;

    Picture(MultiplePhotosProject.Type mode) {
      this.mode = mode;
    }
  }
}
