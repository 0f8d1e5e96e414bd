package com.velbeno.gifshow.model;

import java.io.File;

/**
 * A multiple-photos work being shared: its path is the project's workspace folder.
 */
public class MultiplePhotosShareProject extends ShareProject {
  public final transient MultiplePhotosProject project;

  public MultiplePhotosShareProject(String path) {
    super(path);
    this.project = MultiplePhotosProject.load(new File(path).getName());
  }

  /** The atlas cover when there is one, else the folder. */
  @Override
  public String getPosterPath() {
    MultiplePhotosProject.ProjectOutput output = project == null ? null : project.getOutput(MultiplePhotosProject.Type.ATLAS);
    return output == null || output.fileName == null ? path : new File(output.outputDir, output.fileName).getAbsolutePath();
  }
}
