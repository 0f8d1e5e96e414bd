package com.velbeno.gifshow.magicemoji;

/**
 * A magic face's files can't make its filters: the config can't be read or a filter's resources
 * are missing. The message names what failed.
 */
public class ResourceIncompleteException extends Exception {
  public ResourceIncompleteException(String message) {
    super(message);
  }
}
