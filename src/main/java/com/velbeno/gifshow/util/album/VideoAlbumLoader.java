/*
 * Loads videos from the media store's internal table and, when external storage is mounted, its
 * external table, and returns them newest first. Each kept file is registered through the
 * inherited addToAlbum. With no directory, all album state is reset and rebuilt. With a directory,
 * only that album is rebuilt: its old count leaves the all-videos total, and rows are narrowed to
 * files directly in that directory. The method is synchronized, so two loads on one instance
 * cannot interleave their changes to the shared album state.
 */
package com.velbeno.gifshow.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.entity.ItemSnapshot;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.media.buffer.MediaPatterns;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class VideoAlbumLoader extends AlbumLoader<ItemSnapshot> {
  protected VideoAlbumLoader(final Context context) {
    super(context, "video_album");
  }

  @Override protected final void setAlbumName() {
    allAlbum.name = context.getResources().getString(R.string.album_all_videos);
  }

  @Override public final synchronized Collection<ItemSnapshot> loadItems(final String directoryPath, AsyncTaskLoader<?> task,
      final AlbumLoader.ItemCallback<ItemSnapshot> itemCallback) {

    List<ItemSnapshot> items = new LinkedList<>();
    Cursor cursor[] = new Cursor[2];
    try {
      String status = Environment.getExternalStorageState();
      boolean isExternalAvailable = Environment.MEDIA_MOUNTED.equals(status) ||
          Environment.MEDIA_MOUNTED_READ_ONLY.equals(status);

      // Rows are read by position: 0 id, 1 path, 2 duration, and 3 date added in seconds, which is
      // multiplied by 1000, so 1600000000 becomes 1600000000000.
      final String projection[] = new String[] { MediaStore.Video.Media._ID,
          MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED };

      ContentResolver mContentResolver = context.getContentResolver();
      String selection = null;
      String[] selectionArgs = null;
      if (!TextUtils.isEmpty(directoryPath)) {
        selection = MediaStore.Video.Media.DATA + " LIKE ?";
        // LIKE with wildcards on both sides matches any path containing the directory, so
        // "/DCIM/Camera" also matches "/DCIM/Camera2/a.mp4"; the parent check below keeps only
        // exact matches.
        selectionArgs = new String[] { "%" + directoryPath + "%" };
        if (albums.containsKey(directoryPath)) {
          CollatedItem collatedItem = albums.get(directoryPath);
          if (collatedItem != null) {
            // The album's old count leaves the total before the rescan, e.g. a total of 50 and an
            // album of 8 become 42 and 0.
            allAlbum.index -= collatedItem.index;
            collatedItem.index = 0;
          }
        }
      } else {
        resetAllAlbum();
        albums.clear();
      }

      cursor[0] = mContentResolver.query(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
          projection, selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " desc");

      if (isExternalAvailable) {
        cursor[1] = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection, selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " desc");
      }

      final String sdcardRootDir = GifshowApplication.sdcardRootDir.getAbsolutePath();

      for (int i = 0; i < cursor.length; ++i) {
        if (cursor[i] != null) {
          // A null task never cancels; a cancelled load stops reading rows but still notifies
          // listeners and returns what was read.
          while (!(task != null && task.isLoadInBackgroundCanceled()) && cursor[i].moveToNext()) {
            try {
              ItemSnapshot item =
                  new ItemSnapshot(cursor[i].getLong(0), cursor[i].getString(1),
                      cursor[i].getLong(2), cursor[i].getLong(3) * 1000, 1);
              // Rows are dropped when the path is empty, does not match the video pattern, lies
              // under the app's sdcard root, or has a non-positive createdTime.
              if (TextUtils.isEmpty(item.name) ||
                  !MediaPatterns.videoPattern().matcher(item.name).matches()
                  || item.name.startsWith(sdcardRootDir) || item.createdTime <= 0) {
                continue;
              }

              // Only directory loads check that the file sits directly in that directory, exists
              // and is not empty; full loads skip these file checks.
              if (!TextUtils.isEmpty(directoryPath) && (!directoryPath.equals(new File(item.name).getParent()) ||
                  !new File(item.name).exists() || new File(item.name).length() <= 0)) {
                continue;
              }

              addToAlbum(new File(item.name));

              items.add(item);
              if (itemCallback != null) {
                itemCallback.onItemLoaded(item);
              }
            } catch (Throwable e) {
              // A failing row is printed and skipped so the scan continues.
              com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
          }
          cursor[i].close();
        }
      }

      // A requested album whose count is still zero after the rescan is removed from the map.
      if (!TextUtils.isEmpty(directoryPath) &&
          albums.containsKey(directoryPath) && albums.get(directoryPath).index == 0) {
        albums.remove(directoryPath);
      }
      notifyAlbumsLoaded();

      // Newest updatedTime comes first, comparing rather than subtracting so long values cannot
      // overflow.
      Collections.sort(items, new Comparator<ItemSnapshot>() {
        @Override public int compare(ItemSnapshot item1, ItemSnapshot item2) {
          return item2.updatedTime > item1.updatedTime ? 1 : (item2.updatedTime < item1.updatedTime ? -1 : 0);
        }
      });
    } catch (Throwable e) {
      // On failure the error is logged and items read so far are returned unsorted.
      ErrorLogger.log("loadVideosFail", e);
    } finally {
      // Closes any cursor still open on every exit path.
      for (int i = 0; i < cursor.length; ++i) {
        if (cursor[i] != null) {
          cursor[i].close();
        }
      }
    }
    return items;
  }
}
