/*
 * Handles the delete dialog's confirm button by queuing a DeletePhotoTask and posting PhotoEvent
 * type 6 for the menu's photo.
 */
package com.velbeno.gifshow.detail;

import android.content.DialogInterface;

import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.utility.ThreadPools;

import org.greenrobot.eventbus.EventBus;

final class DeletePhotoClickListener implements DialogInterface.OnClickListener {
  private final PhotoActionMenu menu;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PhotoActionMenu menu = this.menu;
    // submit does not wait, so the event below goes out before the delete request ends.
    ThreadPools.executor.submit(new DeletePhotoTask(menu));
    EventBus.getDefault().post(new PhotoEvent(menu.photo, 6));
  }

  DeletePhotoClickListener(PhotoActionMenu menu) {
    this.menu = menu;
  }
}
