/*
 * Trims the cache folder after a write: it adds up every file's length, then deletes files from
 * the oldest modified onwards until the total is at most 300 MiB.
 */
package com.velbeno.video.proxy.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the cache folder under MAX_SIZE bytes by deleting the least recently written files first.
 */
public class DefaultCacheStrategy implements CacheStrategy {
  private static final long MAX_SIZE = 300L * 1024 * 1024;

  @Override
  public void trim(File cacheDir) {
    File[] files = cacheDir.listFiles();
    // listFiles gives null when the folder is missing or cannot be read, and then there is nothing
    // to trim.
    if (files == null) {
      return;
    }
    long total = 0;
    for (File f : files) {
      total += f.length();
    }
    Arrays.sort(files, new Comparator<File>() {
      @Override
      public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
      }
    });
    for (File f : files) {
      if (total <= MAX_SIZE) {
        break;
      }
      long length = f.length();
      // A file that fails to delete still counts towards the total, so the loop moves on to the
      // next oldest file.
      if (f.delete()) {
        total -= length;
      }
    }
  }
}
