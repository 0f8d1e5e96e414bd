/*
 * IOException subtype carrying only an optional detail message, so callers can catch it apart from
 * other I/O errors.
 */
package com.velbeno.gifshow.account;

import java.io.IOException;

public class ShareException extends IOException {
  private static final long serialVersionUID = 1L;

  public ShareException() {
  }

  public ShareException(String detailMessage) {
    super(detailMessage);
  }
}
