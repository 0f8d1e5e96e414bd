/*
 * Wraps one path string in a public field set by the constructor.
 */
package com.velbeno.plugin.magicemoji.holder;

public final class PathHolder {
  public String path;

  public PathHolder(String path) {
    this.path = path;
  }
}
