/*
 * Moves each top-level file in the app's private "gdata" directory to the SD card root each time
 * the app comes to the foreground, doing the work on a background thread. A static flag and lock,
 * shared by every instance, let at most one pass run at a time, and a pass that finds another in
 * progress returns at once. Each file is copied under the same name, and the original is deleted
 * only when the copy finished without an IOException.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.os.Environment;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.utility.Log;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CopyInternalDataToSDModule extends AppInitTask {
  static final Object lock = new Object();
  static AtomicBoolean copying = new AtomicBoolean(false);

  @Override public final void onForeground() {
    super.onForeground();
    runInBackground(new Runnable() {
      @Override public void run() {
        // The unlocked check lets a second trigger return without blocking on the lock while a
        // copy runs; the re-check under the lock makes the real decision.
        if (!copying.get()) {
          synchronized (lock) {
            if (!copying.get()) {
              copying.set(true);
              // MEDIA_MOUNTED means read-write access; otherwise nothing is moved, the flag is
              // still cleared, and a later foreground event tries again.
              if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Context context = GifshowApplication.getInstance();
                if (context != null) {
                  File storageDir = context.getDir("gdata", 0);
                  if (storageDir.exists()) {
                    File[] list = storageDir.listFiles();
                    if (list != null && list.length > 0) {
                      for (File file : list) {
                        if (file != null) {
                          try {
                            try {
                              File newFile =
                                  new File(GifshowApplication.sdcardRootDir, file.getName());
                              // If copyFile throws, the delete below is skipped, so the source
                              // file stays in place for the next pass.
                              FileUtils.copyFile(file, newFile);
                              //noinspection ResultOfMethodCallIgnored
                              file.delete();
                            } catch (IOException e) {
                              Log.d("@", "fail to copy", e);
                            }
                          } catch (Throwable e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                          }
                        }
                      }
                    }
                  }
                }
              }
              // Cleared inside the lock, so the outer check reads false only after this pass has
              // finished.
              copying.set(false);
            }
          }
        }
      }
    });
  }
}
