/*
 * Each time the app comes to the foreground, it schedules a contacts upload off the calling
 * thread.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.service.UploadContactsService;

public class UploadContactsServiceInitModule extends AppInitTask {
  @Override
  public final void onForeground() {
    super.onForeground();
    // The call is handed to runInBackground, so scheduling does not run on the thread that
    // delivers the foreground event.
    runInBackground(() -> UploadContactsService.scheduleUploadContacts());
  }
}
