/*
 * Runnable that sets the user-info-changed flag and then sends the delete request for the menu's
 * photo, waiting for its reply; any failure is logged under deletephoto and passed to the error
 * handler.
 */
package com.velbeno.gifshow.detail;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.MemoryStorageUtil;

final class DeletePhotoTask implements Runnable {
  final PhotoActionMenu menu;

  DeletePhotoTask(PhotoActionMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void run() {
    // The flag is written before the request, so it stays set even when the delete fails.
    try {
      Photo photo = this.menu.photo;

      // flag the user info as changed
      MemoryStorageUtil.putInt(MemoryStorageUtil.Key.EUserInfoChanged, 1);

      // request to remove photo
      GifshowApplication.getApiService()
          .deletePhoto(photo.getUserId(), photo.getTitle())
          .blockingFirst();
    } catch (Throwable t) {
      ErrorLogger.logException("deletephoto", t);
      ErrorHandler.handleError(GifshowApplication.getInstance(), t);
    }
  }
}
