package com.velbeno.gifshow.model;

/**
 * A picture file shared as it is.
 */
public class LocalImageProject extends ShareProject {
  public LocalImageProject(String path) {
    super(path);
  }
}
