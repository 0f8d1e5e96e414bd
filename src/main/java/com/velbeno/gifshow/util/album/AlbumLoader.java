package com.velbeno.gifshow.util.album;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.utility.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's media by album (folder). Subclasses query the media store; this base keeps
 * the all-album, the per-folder albums counted while loading, and the list of albums published
 * when a load ends.
 */
public abstract class AlbumLoader<T> {
  private static AlbumLoader<?> instance;
  private static VideoAlbumLoader videoLoader;

  protected final Context context;
  protected final String name;
  protected final CollatedItem allAlbum;
  protected final Map<String, CollatedItem> albums = new HashMap<>();
  private List<CollatedItem> loadedAlbums = new ArrayList<>();

  protected AlbumLoader(Context context, String name) {
    this.context = context;
    this.name = name;
    this.allAlbum = new CollatedItem("", null);
    setAlbumName();
  }

  /** The photo-and-video loader the camera's picker uses. */
  public static synchronized AlbumLoader getInstance() {
    if (instance == null) {
      instance = new PhotoVideoAlbumLoader(GifshowApplication.getAppContext());
    }
    return instance;
  }

  public static synchronized AlbumLoader getVideoLoader() {
    if (videoLoader == null) {
      videoLoader = new VideoAlbumLoader(GifshowApplication.getAppContext());
    }
    return videoLoader;
  }

  /** When an item was made: the file's modification time. */
  public static long getItemTime(long lastModified, String path) {
    return lastModified;
  }

  /** Names the all-album. */
  protected abstract void setAlbumName();

  /** Items of one folder, or of all when directoryPath is empty; a cancelled task stops the load. */
  public abstract Collection<T> loadItems(String directoryPath, AsyncTaskLoader<?> task, ItemCallback<T> itemCallback);

  public Collection<T> loadItemsWithTask(String directoryPath, AsyncTask<Bundle, Integer, Collection<T>> asyncTask,
      ItemCallback<T> itemCallback) {
    return loadItems(directoryPath, null, itemCallback);
  }

  public final Collection<T> load(String directoryPath, AsyncTask asyncTask, ItemCallback<T> itemCallback) {
    return loadItemsWithTask(directoryPath, asyncTask, itemCallback);
  }

  public final CollatedItem getDefaultAlbum() {
    return allAlbum;
  }

  /** The albums of the last load, by name, loading all items first when none has run. */
  public final List<CollatedItem> loadAlbums(AsyncTaskLoader<?> task) {
    synchronized (this) {
      if (!loadedAlbums.isEmpty()) {
        return new ArrayList<>(loadedAlbums);
      }
    }
    loadItems(null, task, null);
    synchronized (this) {
      return new ArrayList<>(loadedAlbums);
    }
  }

  /** Forgets the published albums, so the next loadAlbums loads again. */
  public final synchronized void refresh() {
    loadedAlbums = new ArrayList<>();
  }

  protected final void resetAllAlbum() {
    allAlbum.index = 0;
    allAlbum.tag = null;
  }

  /** Counts the file into the all-album and into the album of its folder. */
  protected final void addToAlbum(File file) {
    File parent = file.getParentFile();
    if (parent == null) {
      return;
    }
    String path = parent.getAbsolutePath();
    CollatedItem album = albums.get(path);
    if (album == null) {
      album = new CollatedItem(parent.getName(), path);
      album.tag = file.getAbsolutePath();
      albums.put(path, album);
    }
    ++album.index;
    if (allAlbum.tag == null) {
      allAlbum.tag = file.getAbsolutePath();
    }
    ++allAlbum.index;
  }

  /** Publishes the counted albums, sorted by name. */
  protected final synchronized void notifyAlbumsLoaded() {
    List<CollatedItem> list = new ArrayList<>(albums.values());
    Collections.sort(list);
    loadedAlbums = list;
  }

  public interface ItemCallback<T> {
    void onItemLoaded(T item);
  }

  /** Told when a load has published its albums. */
  public interface Listener {
    void onAlbumsLoaded(List<CollatedItem> albums);
  }

  /** Asked before each row, to stop a load that is no longer wanted. */
  public interface CancelCheck {
    boolean isCancelled();
  }
}
