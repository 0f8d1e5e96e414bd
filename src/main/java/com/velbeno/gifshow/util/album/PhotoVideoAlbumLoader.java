/*
 * Reads photos and videos from the media store's internal tables and, when external storage is
 * mounted, its external tables. It keeps files that exist and are not empty, and returns them
 * newest first. While scanning it counts entries for the all-items album and a mixed video album
 * kept in the inherited albums map. Both public load methods wrap their own cancel signal in a
 * CancelCheck and delegate to one synchronized query routine, which clears and rebuilds the album
 * state on each call and notifies listeners before sorting.
 */
package com.velbeno.gifshow.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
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
import com.velbeno.utility.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class PhotoVideoAlbumLoader extends AlbumLoader<ItemSnapshot> {
  public AlbumLoader.Listener listener;

  protected PhotoVideoAlbumLoader(final Context context) {
    super(context, "photo_video_album");
  }

  @Override protected final void setAlbumName() {
    allAlbum.name = context.getResources().getString(R.string.album_all);
  }

  @Override
  public final Collection<ItemSnapshot> loadItems(final String directoryPath, final AsyncTaskLoader<?> task,
      final AlbumLoader.ItemCallback<ItemSnapshot> itemCallback) {
    // Cancellation follows the loader's background-cancel flag; a null task means the scan is
    // never cancelled.
    return queryPhotos(directoryPath, new AlbumLoader.CancelCheck() {
      @Override public final boolean isCancelled() {
        return task != null && task.isLoadInBackgroundCanceled();
      }
    }, itemCallback);
  }

  @Override
  public final synchronized Collection<ItemSnapshot> loadItemsWithTask(
      final String directoryPath,
      final AsyncTask<Bundle, Integer, Collection<ItemSnapshot>> asyncTask,
      final AlbumLoader.ItemCallback<ItemSnapshot> itemCallback) {
    // Cancellation follows the async task's cancelled flag; a null task means the scan is never
    // cancelled.
    return queryPhotos(directoryPath, new AlbumLoader.CancelCheck() {
      @Override public final boolean isCancelled() {
        return asyncTask != null && asyncTask.cancelled.get();
      }
    }, itemCallback);
  }

  /**
   * directoryPath decides what is returned: empty returns every kept image and video, "mix_video"
   * returns only videos, and any other value returns nothing while album counts are still
   * gathered; the callback sees exactly the returned items.
   */
  private synchronized Collection<ItemSnapshot> queryPhotos(final String directoryPath, AlbumLoader.CancelCheck cancelCheck,
      AlbumLoader.ItemCallback<ItemSnapshot> callback) {
    // Rows are read by position, so column 3 is DATE_TAKEN for images but DURATION for videos, and
    // column 2 is DATE_ADDED for both.
    final String projectionPhotos[] = new String[] {
      MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_TAKEN
    };
    final String projectionVideos[] = new String[] {
      MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION
    };

    List<ItemSnapshot> items = new LinkedList<>();
    // Slots 0 and 1 hold internal images and videos, slots 2 and 3 the external ones; the external
    // slots stay null when storage is not mounted.
    Cursor cursor[] = new Cursor[4];
    try {
      String status = Environment.getExternalStorageState();
      boolean isExternalAvailable = Environment.MEDIA_MOUNTED.equals(status) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status);
      ContentResolver mContentResolver = context.getContentResolver();
      resetAllAlbum();
      albums.clear();
      cursor[0] = mContentResolver.query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
          projectionPhotos, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");

      cursor[1] = mContentResolver.query(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
          projectionVideos, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");

      if (isExternalAvailable) {
        cursor[2] = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projectionPhotos, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        cursor[3] = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projectionVideos, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");
      }

      final String sdcardRootDir = GifshowApplication.sdcardRootDir
          .getAbsolutePath();

      List list = new ArrayList<>();

      for (int i = 0; i < cursor.length; ++i) {
        if (cursor[i] == null) {
          continue;
        }

        // Cancellation is polled before every row, so a cancel stops the current cursor mid-way
        // and every later cursor at once.
        while (!cancelCheck.isCancelled() && cursor[i].moveToNext()) {
          try {
            long id = cursor[i].getLong(0);
            String path = cursor[i].getString(1);
            // Paths under the app's own sdcard root are skipped, as are empty paths and files that
            // are missing or zero length.
            if (!TextUtils.isEmpty(path) && !path.startsWith(sdcardRootDir)) {
              File file = new File(path);
              if (!file.exists() || file.length() <= 0) {
                continue;
              }
              boolean video = false;
              ItemSnapshot item;
              // The type comes from the path pattern. A video keeps column 3 as its duration and
              // turns column 2 from seconds into milliseconds, so 1500000000 becomes
              // 1500000000000. An image keeps column 3 unscaled and a duration of 0.
              if (MediaPatterns.videoPattern().matcher(path).matches()) {
                video = true;
                item = new ItemSnapshot(id, path, cursor[i].getLong(3),
                    cursor[i].getLong(2) * 1000, 1);
                if (item.createdTime <= 0) {
                  continue;
                }
              } else if (MediaPatterns.imagePattern().matcher(path).matches()){
                item = new ItemSnapshot(id, path, 0, cursor[i].getLong(3), 0);
              } else {
                continue;
              }
              File parentFile= file.getParentFile();
              // Album counts include only files whose parent directory exists; the item itself is
              // still returned when it does not.
              if (parentFile != null && parentFile.exists()) {
                if (video) {
                  CollatedItem mixVideo = albums.get("mix_video");
                  // The mixed video album is created on the first video seen, tagged with that
                  // file's path, and its index then counts every video.
                  if (mixVideo == null) {
                    mixVideo = new CollatedItem(
                        context.getResources().getString(2131166833), "mix_video");
                    mixVideo.tag = file.getAbsolutePath();
                    albums.put("mix_video", mixVideo);
                  }
                  ++mixVideo.index;
                }

                // Only the first counted file sets the all-items tag while that tag is empty;
                // every counted file raises the index.
                if (TextUtils.isEmpty(allAlbum.tag)) {
                  allAlbum.tag = file.getAbsolutePath();
                }
                ++allAlbum.index;
              }

              if (!video) {
                list.add(item.copy());
              }

              if (!TextUtils.isEmpty(directoryPath) &&
                  (!"mix_video".equals(directoryPath) || !video)) {
                continue;
              }
              items.add(item);
              if (callback != null) {
                callback.onItemLoaded(item);
              }
            }
          } catch (Throwable e) {
            // A failing row is printed and skipped, so one bad entry does not end the scan.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
          }
        }
        cursor[i].close();
      }

      // A cancelled load yields no items
      if (cancelCheck.isCancelled()) {
        items = new ArrayList<>();
        return items;
      }

      if (!TextUtils.isEmpty(directoryPath) &&
          albums.containsKey(directoryPath) && albums.get(directoryPath).index == 0) {
        albums.remove(directoryPath);
      }
      notifyAlbumsLoaded();

      // Newest updatedTime comes first; comparing instead of subtracting avoids overflow on large
      // long values, and equal items keep their query order.
      Collections.sort(items, new Comparator<ItemSnapshot>() {
        @Override public final int compare(ItemSnapshot item1, ItemSnapshot item2) {
          return item2.updatedTime > item1.updatedTime ? 1 : (item2.updatedTime < item1.updatedTime ? -1 : 0);
        }
      });
    } catch (Throwable e) {
      // On failure the error is logged and the items gathered so far are returned unsorted.
      ErrorLogger.log("loadPhotosAndVideosFail", e);
    } finally {
      // Runs on every exit, including the cancelled return, so no cursor is left open.
      for (int i = 0; i < cursor.length; ++i) {
        if (cursor[i] != null) {
          cursor[i].close();
        }
      }
    }
    return items;
  }
}
