/*
 * Dialog button handler that makes the photo private through setVisible(false), which checks for a
 * login token itself.
 */
package com.velbeno.gifshow.detail;

import android.content.DialogInterface;

public final class HidePhotoClickListener implements DialogInterface.OnClickListener {
  private final PhotoActionMenu menu;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    menu.setVisible(false);
  }

  public HidePhotoClickListener(PhotoActionMenu menu) {
    this.menu = menu;
  }
}
