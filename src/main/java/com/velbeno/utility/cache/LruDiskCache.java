/*
 * Stores values as files named by their keys in one folder, tracks their total size, and deletes
 * the least recently used files once the total passes a limit. open rebuilds the index from the
 * folder, sorted by modification time so the oldest file comes first in the access-ordered map,
 * and deletes leftover temporary files. A write goes through edit, then an Editor's stream to
 * key.tmp, then completeEdit, which renames the temporary file over the entry's file and trims.
 * get records each use both in the map order and in the file's modification time.
 */
package com.velbeno.utility.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A size-bounded cache of files in one folder, one file per key (the file is named by the key).
 * An edit writes "key.tmp" and becomes the entry's file when completed. The least recently used
 * entries are deleted once the total size passes the maximum. The order of use is kept in the
 * files' modification times, so it survives a restart: open lists the folder, oldest first.
 */
public final class LruDiskCache {
  /**
   * Keys may hold only lowercase letters, digits, underscore and hyphen, 1 to 120 characters.
   * Since a dot is not allowed, no key ends in .tmp, so an entry's file never shares a name with
   * another key's temporary file.
   */
  private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
  private static final String TMP_SUFFIX = ".tmp";

  public final File directory;
  private long maxSize;
  private long size;
  private boolean closed;
  /**
   * With access order (third argument true), each get or put moves the key to the end. Iteration
   * therefore runs from least to most recently used, which is the order trimToSize evicts in.
   */
  private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);

  private LruDiskCache(File directory, long maxSize) {
    this.directory = directory;
    this.maxSize = maxSize;
  }

  public static LruDiskCache open(File directory, long maxSize) throws IOException {
    if (maxSize <= 0) {
      throw new IllegalArgumentException("maxSize <= 0");
    }
    if (!directory.isDirectory() && !directory.mkdirs()) {
      throw new IOException("cannot create " + directory);
    }
    LruDiskCache cache = new LruDiskCache(directory, maxSize);
    File[] files = directory.listFiles();
    if (files != null) {
      // Sorting oldest first means the puts below leave the most recently modified file last in
      // the map, restoring the earlier order of use.
      Arrays.sort(files, new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
          return Long.compare(a.lastModified(), b.lastModified());
        }
      });
      for (File file : files) {
        String name = file.getName();
        if (file.isFile() && !name.endsWith(TMP_SUFFIX) && isValidKey(name)) {
          Entry entry = new Entry(name);
          entry.length = file.length();
          cache.entries.put(name, entry);
          cache.size += entry.length;
        } else if (file.isFile() && name.endsWith(TMP_SUFFIX)) {
          file.delete();
        }
      }
    }
    // The folder may already hold more than a smaller maxSize allows.
    cache.trimToSize();
    return cache;
  }

  public static boolean isValidKey(String key) {
    return key != null && KEY_PATTERN.matcher(key).matches();
  }

  private static void validateKey(String key) {
    if (!isValidKey(key)) {
      throw new IllegalArgumentException("keys must match " + KEY_PATTERN + ": \"" + key + "\"");
    }
  }

  public synchronized Snapshot get(String key) throws IOException {
    checkNotClosed();
    validateKey(key);
    Entry entry = entries.get(key);
    // An entry created by edit is not readable until its first successful completeEdit, so a key
    // being written for the first time reads as absent.
    if (entry == null || entry.currentEditor != null && !entry.readable) {
      return null;
    }
    File file = entry.file(directory);
    InputStream in;
    try {
      in = new FileInputStream(file);
    } catch (FileNotFoundException e) {
      // The file is gone from the folder; dropping the entry keeps size equal to the sum of the
      // listed lengths.
      size -= entry.length;
      entries.remove(key);
      return null;
    }
    // Records the use on disk as well, so open sorts this entry as recent after a restart.
    file.setLastModified(System.currentTimeMillis());
    return new Snapshot(key, new InputStream[] {in}, new File[] {file});
  }

  /**
   * Null while another edit of this key is open.
   */
  public synchronized Editor edit(String key) throws IOException {
    checkNotClosed();
    validateKey(key);
    Entry entry = entries.get(key);
    if (entry == null) {
      entry = new Entry(key);
      entries.put(key, entry);
    } else if (entry.currentEditor != null) {
      return null;
    } else {
      // An existing entry keeps its old file readable during the edit, and stays listed if the
      // edit fails.
      entry.readable = true;
    }
    Editor editor = new Editor(entry);
    entry.currentEditor = editor;
    return editor;
  }

  /**
   * Ends an edit: a successful one replaces the entry's file, a failed one drops what it wrote.
   */
  public static void completeEdit(LruDiskCache cache, Editor editor, boolean success) throws IOException {
    synchronized (cache) {
      Entry entry = editor.entry;
      if (entry.currentEditor != editor) {
        throw new IllegalStateException();
      }
      File dirty = entry.dirtyFile(cache.directory);
      // A successful edit that never opened a stream leaves no temporary file, and is handled like
      // a failed one.
      if (success && dirty.exists()) {
        File clean = entry.file(cache.directory);
        clean.delete();
        if (!dirty.renameTo(clean)) {
          throw new IOException("cannot rename " + dirty);
        }
        // Size changes by the difference: replacing a 20-byte value with a 30-byte one adds 10.
        cache.size += clean.length() - entry.length;
        entry.length = clean.length();
        entry.readable = true;
      } else {
        dirty.delete();
      }
      entry.currentEditor = null;
      // Only a new entry whose first edit failed is unreadable here, so it leaves the map; no size
      // was ever counted for it.
      if (!entry.readable) {
        cache.entries.remove(entry.key);
      }
      cache.trimToSize();
    }
  }

  public synchronized boolean remove(String key) throws IOException {
    checkNotClosed();
    validateKey(key);
    Entry entry = entries.get(key);
    // An entry under edit cannot be removed; false is also returned for an unknown key.
    if (entry == null || entry.currentEditor != null) {
      return false;
    }
    File file = entry.file(directory);
    if (file.exists() && !file.delete()) {
      throw new IOException("failed to delete " + file);
    }
    size -= entry.length;
    entries.remove(key);
    return true;
  }

  public synchronized long size() {
    return size;
  }

  public synchronized long getMaxSize() {
    return maxSize;
  }

  public synchronized void setMaxSize(long maxSize) {
    this.maxSize = maxSize;
    trimToSize();
  }

  public synchronized boolean isClosed() {
    return closed;
  }

  /**
   * Entries are written through at once, so there is nothing to flush but the size bound.
   */
  public synchronized void flush() {
    checkNotClosed();
    trimToSize();
  }

  /**
   * Closes the cache; open edits are dropped. With delete, the files are removed too.
   */
  public synchronized void close(boolean delete) throws IOException {
    if (closed) {
      return;
    }
    // Open editors lose their temporary files. A later completeEdit with one of those editors
    // throws IllegalStateException, because currentEditor no longer matches.
    for (Entry entry : new ArrayList<>(entries.values())) {
      if (entry.currentEditor != null) {
        entry.dirtyFile(directory).delete();
        entry.currentEditor = null;
      }
    }
    if (delete) {
      for (Entry entry : entries.values()) {
        entry.file(directory).delete();
      }
      entries.clear();
      size = 0;
    }
    closed = true;
  }

  /**
   * Removes every entry that is not being edited.
   */
  public synchronized void clear() throws IOException {
    checkNotClosed();
    // Copies the keys because remove changes the map during the loop. A failed delete throws and
    // leaves the remaining keys in place.
    for (String key : new ArrayList<>(entries.keySet())) {
      remove(key);
    }
  }

  private void trimToSize() {
    Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator();
    // Stops once size fits or every entry has been seen. Entries under edit are skipped, so size
    // can stay above maxSize. Example: maxSize 100 with A (60, least recent) and B (50) gives size
    // 110; A is deleted, leaving 50.
    while (size > maxSize && it.hasNext()) {
      Entry entry = it.next().getValue();
      if (entry.currentEditor != null) {
        continue;
      }
      entry.file(directory).delete();
      size -= entry.length;
      it.remove();
    }
  }

  private void checkNotClosed() {
    if (closed) {
      throw new IllegalStateException("cache is closed");
    }
  }

  /**
   * Reads the stream to its end in 8 KB chunks, decodes the bytes as UTF-8, and closes the stream
   * even when reading fails.
   */
  public static String inputStreamToString(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } finally {
      in.close();
    }
  }

  public static final class Entry {
    public final String key;
    /**
     * Bytes counted into the cache's size; zero until the first successful edit.
     */
    long length;
    boolean readable;
    Editor currentEditor;

    Entry(String key) {
      this.key = key;
    }

    File file(File dir) {
      return new File(dir, key);
    }

    File dirtyFile(File dir) {
      return new File(dir, key + TMP_SUFFIX);
    }
  }

  /**
   * One value of an entry; the caller ends it with completeEdit and marks it committed.
   */
  public final class Editor {
    public final Entry entry;
    public boolean hasErrors;
    public boolean committed;

    Editor(Entry entry) {
      this.entry = entry;
    }

    /**
     * Write errors set hasErrors instead of throwing.
     */
    public OutputStream newOutputStream(int index) throws IOException {
      if (index != 0) {
        throw new IllegalArgumentException("one value per entry");
      }
      // Each new stream truncates the temporary file, so a second stream from the same Editor
      // starts the value over.
      return new FilterOutputStream(new FileOutputStream(entry.dirtyFile(directory))) {
        @Override
        public void write(int b) {
          try {
            out.write(b);
          } catch (IOException e) {
            hasErrors = true;
          }
        }

        @Override
        public void write(byte[] b, int off, int len) {
          try {
            out.write(b, off, len);
          } catch (IOException e) {
            hasErrors = true;
          }
        }

        @Override
        public void close() {
          try {
            out.close();
          } catch (IOException e) {
            hasErrors = true;
          }
        }
      };
    }
  }

  /**
   * Nothing in the cache closes inputStreams, so closing them is left to whoever holds the
   * Snapshot.
   */
  public static final class Snapshot {
    public final String key;
    public final InputStream[] inputStreams;
    public final File[] files;

    Snapshot(String key, InputStream[] inputStreams, File[] files) {
      this.key = key;
      this.inputStreams = inputStreams;
      this.files = files;
    }
  }
}
