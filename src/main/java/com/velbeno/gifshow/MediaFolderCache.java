/*
 * Keeps a per-media-type index of folders (albums), each with a cover path and item count, plus a
 * summary album that totals them. The index is persisted in a SharedPreferences file named by
 * cacheName, mapping each album's cover path to its count. Construction restores it from prefs.
 * loadFolders rebuilds from prefs and falls back to a subclass scan when still empty. Subclasses
 * feed scanned files through recordFile and then call saveToPrefs. Four shared instances are
 * created when the class loads and are reached through the static getters.
 */
package com.velbeno.gifshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.velbeno.gifshow.entity.Album;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public abstract class MediaFolderCache<TOutput> {

  private static PhotoAlbumCache photoAlbumCache = new PhotoAlbumCache(App.getInstance());
  private static VideoAlbumLoader musicFolderCache = new VideoAlbumLoader(App.getInstance());
  private static PhotoAlbumLoader emojiFolderCache = new PhotoAlbumLoader(App.getInstance());
  private static PhotoVideoAlbumLoader videoFolderCache = new PhotoVideoAlbumLoader(App.getInstance());

  public static MediaFolderCache<File> getPhotoAlbumCache() {
    return photoAlbumCache;
  }

  public static MediaFolderCache<MediaItem> getMusicFolderCache() {
    return musicFolderCache;
  }

  public static MediaFolderCache<MediaItem> getEmojiFolderCache() {
    return emojiFolderCache;
  }

  public static MediaFolderCache<MediaItem> getVideoFolderCache() {
    return videoFolderCache;
  }

  /**
   * Aggregate of all folders: cover is the first file recorded, count is the sum of folder counts.
   */
  protected final Album summary = new Album("", "");
  /**
   * Keyed by the parent directory's absolute path, so a folder appears at most once.
   */
  protected Hashtable<String, Album> folders = new Hashtable<String, Album>();
  protected Context context;
  private String cacheName = "";

  /**
   * context must be assigned before initSummary, because subclass implementations read resources
   * through it while their own constructors have not yet run.
   */
  protected MediaFolderCache(Context context, String cacheName) {
    this.context = context;
    this.cacheName = cacheName;
    initSummary();
    loadFromPrefs();
  }

  protected abstract void initSummary();

  public final Album getSummary() {
    return summary == null ? new Album("", "") : summary;
  }

  /**
   * Returns a fresh list copy, so callers can modify it without touching the cache; folder order
   * follows Hashtable iteration.
   */
  public final synchronized List<Album> loadFolders(android.support.v4.content.a_2<?> loader) {
    initSummary();

    // 读取持久化
    if (folders.isEmpty()) {
      loadFromPrefs();
    }

    // 没有就加载设备上的图片
    if (folders.isEmpty()) {
      // A null root and callback mean a full scan with no per-item notification; the loader is
      // passed through so the scan can stop early.
      this.scanFolders(null, loader, null);
    }
    return new ArrayList<Album>(folders.values());
  }

  public abstract Collection<TOutput> scanFolders(String rootPath, android.support.v4.content.a_2<?> loader, ItemCallback<TOutput> callback);

  /**
   * Base implementation returns null, so callers must handle a null result unless a subclass
   * overrides this.
   */
  public Collection<TOutput> scanFoldersWithTask(String s, AsyncTask<Bundle, Integer, Collection<TOutput>> media, ItemCallback<TOutput> fileItemCallback) {
    return null;
  }

  /**
   * Uses commit rather than apply, so the prefs file is empty by the time this returns.
   */
  public final synchronized void clear2() {
    this.resetSummary();
    this.folders.clear();

    SharedPreferences prefs = context.getSharedPreferences(cacheName, 0);
    prefs.edit().clear().commit();
  }

  protected final void resetSummary() {
    this.summary.cover = null;
    this.summary.count = 0;
  }

  /**
   * Example: a stored key /sdcard/DCIM/a.jpg with value 5 becomes album "DCIM" at /sdcard/DCIM
   * with cover a.jpg and count 5, adding 5 to the summary. Keys whose parent directory no longer
   * exists are dropped.
   */
  private void loadFromPrefs() {
    resetSummary();
    SharedPreferences prefs = context.getSharedPreferences(cacheName, 0);
    Map<String, ?> prefsMap = prefs.getAll();

    String[] paths = prefsMap.keySet().toArray(new String[prefsMap.size()]);

    //排序，让顺序稳定
    try {
      // Sorting makes the summary cover the alphabetically first stored path, not an arbitrary
      // key.
      Arrays.sort(paths);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    for (String firstImage : paths) {
      if (StringUtils.isEmpty(firstImage)) {
        continue;
      }
      File file = new File(firstImage);
      File parent = file.getParentFile();
      if (parent == null || !parent.exists()) {
        continue;
      }
      Album a = new Album(parent.getName(), parent.getAbsolutePath());
      a.cover = file.getAbsolutePath();
      // The cast relies on saveToPrefs writing every value with putInt.
      a.count = (Integer) prefsMap.get(firstImage);
      folders.put(parent.getAbsolutePath(), a);
      if (StringUtils.isEmpty(summary.cover)) {
        summary.cover = file.getAbsolutePath();
      }
      summary.count += a.count;
    }

  }

  /**
   * Clearing first means folders no longer in the map disappear from prefs; albums without a cover
   * are skipped because the cover path is the key. apply writes asynchronously.
   */
  protected final void saveToPrefs() {
    SharedPreferences.Editor editor = context.getSharedPreferences(cacheName, 0).edit();
    editor.clear();
    for (Album fi : folders.values()) {
      if (StringUtils.isEmpty(fi.cover)) {
        continue;
      }
      editor.putInt(fi.cover, fi.count);
    }
    editor.apply();
  }

  /**
   * The first file seen in a folder becomes its cover. Every call adds one to both the folder
   * count and the summary count, so recording the same file twice counts it twice.
   */
  protected void recordFile(File file) {
    File parent = file.getParentFile();
    if (parent == null || parent.exists() == false) {
      return;
    }
    String folderPath = parent.getAbsolutePath();
    Album a = folders.get(folderPath);
    if (a == null) {
      a = new Album(parent.getName(), folderPath);
      a.cover = file.getAbsolutePath();
      folders.put(folderPath, a);
    }
    if (StringUtils.isEmpty(summary.cover)) {
      summary.cover = file.getAbsolutePath();
    }
    a.count++;
    summary.count++;
  }

}
