/*
 * Scans photo paths from MediaStore into the shared folder index. It queries internal storage
 * always and external storage only when mounted, newest first. Each existing file matching the
 * image pattern passes through recordFile, with at most 3000 rows per source. The index is then
 * saved, and the returned list is sorted by file modification time, newest first. The summary
 * cover is reset to the newest file.
 */
package com.velbeno.gifshow;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.kwai.mercury.R;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.StringUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

final class PhotoAlbumCache extends MediaFolderCache<File> {

  protected PhotoAlbumCache(Context context) {
    super(context, "photo_album");
  }

  @Override
  protected final void initSummary() {
    this.summary.name = context.getResources().getString(R.string.bo);
  }

  @Override
  public final synchronized Collection<File> scanFolders(String rootPath, final android.support.v4.content.a_2<?> loader, ItemCallback<File> callback) {

    LinkedList<File> fileList = new LinkedList<>();
    // Held in an array so the finally block can close whichever cursors were opened.
    Cursor[] cur = new Cursor[]{null, null};
    try {
      String state = Environment.getExternalStorageState();
      // Read-only mounts still allow reading images, so both states count as ready.
      final boolean isExternalStorageReady = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY
              .equals(state);

      cur[0] = context.getContentResolver()
              .query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                      new String[]{
                              MediaStore.Images.Media._ID,
                              MediaStore.Images.Media.DATA,
                      },
                      null, null, MediaStore.Images.Media.DATE_ADDED + " desc");

      if (isExternalStorageReady) {
        cur[1] = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                        },
                        null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
      }

      // Cleared only after the queries succeed; if a query throws, the catch skips this and the
      // old index is kept.
      resetSummary();
      folders.clear();

      //遍历
      for (int i = 0; i < 2; i++) {
        if (cur[i] != null) {
          int total = 0;
          final int MAX = 3000;
          // moveToNext runs before the count check, and total++ compares the old value. With 3500
          // rows, rows 1 to 3000 are processed, and on row 3001 the check 3000 < 3000 fails. A
          // null loader means no cancellation; otherwise the scan stops once loader.k is true.
          while (cur[i].moveToNext() && total++ < MAX && (loader == null || loader.k == false)) {

            String image_path = cur[i].getString(1);

            // Rows with empty paths, deleted files, or names not matching the image pattern are
            // skipped, so counts reflect only files present on disk.
            if (StringUtils.isEmpty(image_path) || !new File(image_path).exists()
                    || !MediaFileUtils.getImagePattern().matcher(image_path).matches()) {
              continue;
            } else {
              File aFile = new File(image_path);
              // A failure on one file is logged and the scan goes on with the next row.
              try {
                recordFile(aFile);
                fileList.add(aFile);
              } catch (Throwable e) {
                e.printStackTrace();
                StatLogger.logException("extractfolder", e);
              }
            }
          }
          cur[i].close();
        }
      }
      // Saved before sorting, since prefs hold per-folder data that the ordering does not affect.
      saveToPrefs();

      Collections.sort(fileList, new Comparator() {
        @Override
        public final int compare(Object lhs, Object rhs) {
          File lf = (File) lhs;
          File rf = (File) rhs;
          // Orders by descending lastModified: a file modified later sorts ahead of an older one.
          return rf.lastModified() > lf.lastModified() ? 1 : (rf.lastModified() < lf.lastModified() ? -1 : 0);
        }
      });
      if (fileList.size() > 0) {
        // Overrides the first-recorded cover that recordFile set with the most recently modified
        // file.
        summary.cover = fileList.get(0).getAbsolutePath();
      }
    } catch (Throwable e) {
      // Any failure is logged and the files gathered so far are still returned.
      StatLogger.logException("loadImagesFail", e);
    } finally {
      for (Cursor c : cur) {
        // Closes cursors left open when an exception interrupted the loop.
        if (c != null && !c.isClosed()) {
          c.close();
        }
      }
    }
    return fileList;
  }
}
