/*
 * IOException subtype carrying nothing beyond an optional detail message.
 */
package com.velbeno.gifshow.account;

import java.io.IOException;

public class ForwardException extends IOException {
  private static final long serialVersionUID = 1L;

  public ForwardException() {
  }

  public ForwardException(String detailMessage) {
    super(detailMessage);
  }
}
