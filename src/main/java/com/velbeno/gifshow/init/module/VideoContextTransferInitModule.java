/*
 * Moves entries from the "video_context_map" preferences into separate files under
 * videoContextDir, on a background thread, and then empties those preferences.
 */
package com.velbeno.gifshow.init.module;

import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class VideoContextTransferInitModule extends AppInitTask {
  @Override
  public final void onAttachContext(GifshowApplication app) {
    super.onAttachContext(app);

    runInBackground(new Runnable() {
      @Override
      public void run() {
        final SharedPreferences preferences =
            GifshowApplication.getPreferences("video_context_map");

        Map<String, ?> all = preferences.getAll();
        // Nothing stored means there is nothing to move, and the clear at the end is skipped.
        if (all == null || all.isEmpty()) {
          return;
        }

        for (Map.Entry<String, ?> entry : all.entrySet()) {
          // Every "-digits-" run collapses to one dash, so "a-123-b" becomes file "a-b.dat". Keys
          // that differ only in those digits share one file, and the first entry reached wins.
          final String key = entry.getKey().replaceAll("-\\d+-", "-");
          File file = new File(GifshowApplication.videoContextDir, key + ".dat");
          // An existing file is never overwritten, and a failed write is printed and skipped.
          if (!file.exists()) {
            try {
              FileUtils.writeString(file, String.valueOf(entry.getValue()));
            } catch (IOException exception) {
              ThrowableExtension.printStackTrace(exception);
            }
          }
        }

        // The map is cleared after the loop whether or not each write succeeded.
        preferences.edit().clear().commit();
      }
    });
  }
}
