/*
 * Appends Photo entries to one cached TagFeedResponse under the key offline_video_cache, skipping
 * entries whose title is already present, and stores it again with a one-year expiry.
 * saveOfflineVideo does a full read-merge-write in its own background task on every call.
 * enqueueOfflineSave instead batches entries through a shared static queue that a single
 * background worker task drains. The queue, the workerRunning flag and the worker thread reference
 * are shared between callers and that worker, with the queue's monitor guarding the queue and the
 * flag.
 */
package com.velbeno.gifshow.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.tag.model.TagFeedResponse;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.ThreadPools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 将要离线缓存的Entity写入缓存，磁盘操作在后台线程中执行
 */
public final class OfflineCacheQueue {

  // 给列表中的每个Entity标记播放位置和标签
  public static void applyListTag(List<Photo> video, int index, String tag) {
    // Null or empty lists are skipped. Every photo gets the same play id, e.g. index 3 gives "p3";
    // a tag that is not a valid long leaves listTagId unchanged and only logs the error.
    if (CollectionUtils.isEmpty(video)) {
      return;
    }
    for (Photo feed : video) {
      feed.setPlayId("p" + index);
      try {
        feed.meta.listTagId = Long.valueOf(tag);
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
  public static void saveOfflineVideo(final Photo feed) {
    // The watched count rises before the save is queued, so it does not depend on the write
    // finishing.
    AppPreferences.incrementWatchedVideoCount();
    ThreadPools.backgroundExecutor.submit(new Runnable() {
      @Override
      public final void run() {
        // A missing cache entry starts a fresh response with an empty feed list.
        TagFeedResponse response = CacheManager.getInstance().get("offline_video_cache",
            TagFeedResponse.class);
        if (response == null) {
          response = new TagFeedResponse();
          response.feeds = new ArrayList<Photo>();
        }
        boolean exist = false;
        for (Photo f : response.getItems()) {
          // Duplicates are found by equal titles, not by object identity.
          if (feed.getTitle().equals(f.getTitle())) {
            exist = true;
            break;
          }
        }
        if (!exist) {
          response.feeds.add(feed);
        }
        // Expiry is now plus 31,536,000,000 ms, which is 365 days.
        CacheManager.getInstance().put("offline_video_cache", response,
            TagFeedResponse.class, System.currentTimeMillis() + 31536000000L);
      }
    });
  }

  /**
   * Entries waiting for the worker; every access goes through this list's own monitor.
   */
  private static LinkedList<Photo> pendingQueue = new LinkedList<Photo>();
  /**
   * True from the moment a worker task is submitted until that task finds the queue empty after
   * writing; read and written under the queue lock.
   */
  private static boolean workerRunning = false;
  /**
   * Thread running the worker loop, or null; enqueueOfflineSave interrupts it to cut its sleep
   * short.
   */
  private static Thread worker;

  public static void enqueueOfflineSave(Photo entity) {
    synchronized (pendingQueue) {
      // An entry that is equal to one still waiting in the queue is ignored.
      if (!pendingQueue.contains(entity)) {

        pendingQueue.add(entity);
        // A worker starts only when this is the first queued entry and none is running; otherwise
        // a running worker is interrupted so it picks up the entry without waiting out its sleep.
        if (pendingQueue.size() <= 1 && !workerRunning) {
          workerRunning = true;
          ThreadPools.backgroundExecutor.submit(new Runnable() {
            @Override
            public final void run() {
              worker = Thread.currentThread();
              Photo feed;
              TagFeedResponse response = CacheManager.getInstance().get("offline_video_cache",
                  TagFeedResponse.class);
              if (response == null) {
                response = new TagFeedResponse();
                response.feeds = new ArrayList<Photo>();
              }
              // The cache is loaded once per run, every queued entry is merged into that copy, and
              // a single write follows the loop.
              while ((feed = pollQueue()) != null) {
                boolean exist = false;
                for (Photo f : response.getItems()) {
                  if (feed.getTitle().equals(f.getTitle())) {
                    exist = true;
                    break;
                  }
                }
                if (!exist) {
                  response.feeds.add(feed);
                }
                boolean queueEmpty;
                synchronized (pendingQueue) {
                  queueEmpty = pendingQueue.size() == 0;
                }
                // After the queue empties the worker waits up to one second for more entries; if
                // none arrive, the next poll returns null and the loop ends.
                if (queueEmpty) {
                  // 等待新的Entity入队，入队时可通过interrupt提前唤醒
                  try {
                    Thread.sleep(1000);
                  } catch (InterruptedException e) {
                  }
                }
              }
              CacheManager.getInstance().put("offline_video_cache", response,
                  TagFeedResponse.class, System.currentTimeMillis() + 31536000000L);
              worker = null;
              // Checked under the lock so an entry enqueued after the loop ended is not stranded:
              // the task resubmits itself instead of clearing the flag.
              synchronized (pendingQueue) {
                if (pendingQueue.isEmpty()) {
                  workerRunning = false;
                } else {
                  ThreadPools.backgroundExecutor.submit(this);
                }
              }
            }
          });
        } else if (worker != null) {
          worker.interrupt();
        }
      }
    }
  }

  private static Photo pollQueue() {
    synchronized (pendingQueue) {
      return pendingQueue.poll();
    }
  }

}
