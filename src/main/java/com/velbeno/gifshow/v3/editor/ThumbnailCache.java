/*
 * Process-wide cache of frame bitmaps taken from the player at given times. getFrame() answers at
 * once from the path-keyed cache, the time-keyed small cache or a kept fallback frame. When a
 * frame is missing or too small, it queues a FrameTask on a pool of up to five threads. The task
 * grabs, scales and stores the frame, then calls back so the caller can ask again. pendingKeys
 * stops one key being queued twice at once.
 */
package com.velbeno.gifshow.v3.editor;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailCache {

	public static ThumbnailCache instance;

	public final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<String>());

	public final ExecutorService executor;

	private int width;

	private int height;

	public VideoSDKPlayerView player;

	/**
	 * Keys are videoPath + "_" + time; smallFrameCache is keyed by time alone and is not cleared
	 * on a project change.
	 */
	public volatile LruCache<String, Bitmap> frameCache;

	public volatile LruCache<String, Bitmap> smallFrameCache;

	private Bitmap cachedFrame;

	String videoPath;

	public interface FrameCallback {

		void onFrameReady();
	}

	private final class FrameTask implements Runnable {
		final FrameCallback callback;

		final String path;

		final String key;

		final double time;

		FrameTask(String path, String key, double time, FrameCallback callback) {
			this.key = key;
			this.time = time;
			this.path = path;
			this.callback = callback;
		}

		@Override
		public void run() {
			Bitmap result = (player != null) ? player.getFrameAtTimeWithoutEffect(time) : null;
			// A frame grabbed after the video path changed is not stored.
			if (result != null && (path == null || path.equals(videoPath))) {
				result = BitmapUtil.scale(result, width, height);
				frameCache.put(key, result);
				smallFrameCache.put(time + "", result);
			}
			// Removed whether or not a frame was stored, so a failed grab can be queued again; the
			// callback also runs either way.
			pendingKeys.remove(key);
			if (callback != null)
				callback.onFrameReady();
		}
	}

	private ThumbnailCache() {
		// Zero core threads, at most five, and a 20-slot queue; once both are full, the handler
		// below drops the oldest queued task.
		executor = new ThreadPoolExecutor(0, 5, 0L, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(20),
				new RejectedExecutionHandler() {
					public void rejectedExecution(Runnable runnable,
							ThreadPoolExecutor threadPoolExecutor) {
						// Drop the oldest queued task to make room for the new one
						if (!threadPoolExecutor.isShutdown()) {
							ThumbnailCache.FrameTask frameTask = (ThumbnailCache.FrameTask)threadPoolExecutor
									.getQueue().poll();
							// The dropped task's key leaves pendingKeys so a later getFrame() can
							// queue it again.
							ThumbnailCache.this.pendingKeys.remove(frameTask.key);
							threadPoolExecutor.execute(runnable);
						}
					}
				});
		// Init cache
		int cacheSize = 60;
		// LruCache without a sizeOf override counts entries: 60 frames here and 30 in the small
		// cache.
		frameCache = new LruCache<>(cacheSize);
		smallFrameCache = new LruCache<>(cacheSize / 2);
	}

	public static ThumbnailCache getInstance() {
		if (instance == null) {
			synchronized (ThumbnailCache.class) {
				if (instance == null)
					instance = new ThumbnailCache();
			}
		}
		return instance;
	}

	public final Bitmap getFrame(double time, int targetWidth, int targetHeight,
			FrameCallback frameCallback) {
		if (player == null)
			return null;
		Bitmap cache = null;
		boolean needUpdate = false;
		// Time 1.5 gives "<path>_1.5"; before any path is recorded the key starts with "null".
		String key = this.videoPath + "_" + time;
		cache = this.frameCache.get(key);
		if (cache == null)
			needUpdate = true;
		if (cache != null) {
			// Update if requesting higher resolution
			if (targetWidth * targetHeight > cache.getWidth() * cache.getHeight()) {
				needUpdate = true;
				this.frameCache.remove(key);
			} else if (targetWidth * targetHeight < cache.getWidth() * cache.getHeight()) {
				// Resize if requesting lower resolution
				cache = BitmapUtil.scale(cache, targetWidth, targetHeight);
			}
		}
		// The grab size only grows, to the largest area ever requested, so later tasks scale to
		// that size.
		if (this.width * this.height < targetWidth * targetHeight) {
			this.width = targetWidth;
			this.height = targetHeight;
		}
		// The first frame found here is kept as a fallback for any later miss.
		if (cache != null && this.cachedFrame == null)
			this.cachedFrame = cache;
		if (needUpdate && !this.pendingKeys.contains(key)) {
			this.pendingKeys.add(key);
			executor.execute(new FrameTask(this.videoPath, key, time, frameCallback));
		}
		String lowResKey = String.valueOf(time);
		// While the full frame is fetched, the small cache's frame for the same time stands in,
		// scaled to the target; a recycled one is evicted instead.
		if (cache == null) {
			cache = this.smallFrameCache.get(lowResKey);
			if (cache != null) {
				if (cache.isRecycled()) {
					this.smallFrameCache.remove(lowResKey);
					cache = null;
				} else if (targetWidth * targetHeight != cache.getWidth() * cache.getHeight()) {
					cache = BitmapUtil.scale(cache, targetWidth, targetHeight);
				}
			}
		}
		// Last resort: may be null, or a frame from another time.
		if (cache == null)
			cache = this.cachedFrame;
		return cache;
	}
}
