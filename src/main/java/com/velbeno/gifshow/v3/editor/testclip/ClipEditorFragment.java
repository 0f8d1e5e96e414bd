/*
 * Turns a video preview into an editable timeline. The timeline can be scrubbed, cut into
 * segments, have segments deleted, and have those edits undone. The segments list holds clips and
 * zero-length cut markers in timeline order, and a horizontal RecyclerView shows it with one
 * thumbnail strip per clip between two half-screen spacers. A second RecyclerView shows one tick
 * per second. Scroll offsets map to timeline seconds through pixelsPerSecond: scrolling seeks the
 * paused player, and player time updates scroll both lists. Deletions are written back to the
 * editor project as deletedRanges, and undoStack records cuts and deletes so they can be reversed
 * in order. Thumbnails are decoded on background executors into shared LRU caches.
 */
package com.velbeno.gifshow.v3.editor.testclip;

import com.kwai.mercury.R;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.gifshow.widget.trimvideo.LinearBitmapContainer;
import com.velbeno.utility.Log;
import com.velbeno.utility.ViewUtils;
import com.velbeno.widget.CustomFadeEdgeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ClipEditorFragment extends EditorFragment {

  /**
   * Seconds of timeline covered by one thumbnail tile; tile counts and tile timestamps both derive
   * from it.
   */
  double secondsPerThumb;
  ThumbnailGenerator thumbnailGenerator;
  /**
   * Volatile because thumbnail tasks read these sizes on worker threads when scaling bitmaps.
   */
  volatile int thumbWidth, thumbHeight;
  int pixelsPerSecond;
  private int halfScreenWidth;
  int gapWidth;
  double minSegmentLength;
  ThumbAdapter thumbAdapter;
  CalibrationAdapter calibrationAdapter;
  /**
   * Read only by toAbsoluteTime, which sorts this array in place; it must be non-null before any
   * thumbnail or undo/delete conversion runs.
   */
  EditorSdk2.TimeRange[] deletedRanges;

  @BindView(R.id.thumb_list_view) CustomFadeEdgeRecyclerView mThumbsView;
  @BindView(R.id.btn_play) ImageView mPlayBtn;
  @BindView(R.id.btn_pause) ImageView mPauseBtn;
  @BindView(R.id.btn_cut) ImageView mCutBtn;
  @BindView(R.id.btn_delete) ImageView mDeleteBtn;
  @BindView(R.id.calibration_view) CustomFadeEdgeRecyclerView mCalibrationView;
  @BindView(R.id.btn_undo) ImageView mUndoBtn;

  /**
   * Last player time handled by onTimeUpdate, used to skip repeated reports of the same time.
   */
  private double lastProgress;
  String videoPath;
  VideoSDKPlayerView playerView;

  /**
   * Segment under the playhead while more than one segment exists; onBindViewHolder uses it to
   * re-mark its view as selected after rebinding.
   */
  private Segment selectedSegment;
  private ThumbAdapter.ThumbHolder selectedHolder;

  /**
   * Keys of thumbnail work handed to threadPool; the rejection handler drops a key when its task
   * is evicted from the queue.
   */
  private final Set<String> pendingPaths = Collections.synchronizedSet(new HashSet<>());
  /**
   * With zero core threads and a queue of 20, tasks queue behind a single worker until the queue
   * fills; only then do up to five threads run. On rejection the oldest queued task is dropped to
   * make room for the new one.
   */
  final ExecutorService threadPool =
      new ThreadPoolExecutor(0, 5, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue(20),
          new RejectedExecutionHandler() {
            @Override public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
              if (!threadPoolExecutor.isShutdown()) {
                ThumbnailContainer.ThumbnailTask i =
                    (ThumbnailContainer.ThumbnailTask) threadPoolExecutor.getQueue()
                        .poll();
                // Forgetting the evicted key lets a later request schedule that thumbnail again
                // instead of treating it as still pending.
                pendingPaths.remove(i.key);
                threadPoolExecutor.execute(runnable);
              }
            }
          });

  /**
   * With LruCache's default size of one per entry, each cache holds at most 60 bitmaps.
   * bitmapCache is keyed by video path and absolute timestamp; smallBitmapCache is keyed only by
   * tile index.
   */
  volatile LruCache<String, Bitmap> bitmapCache = new LruCache(60);
  volatile LruCache<String, Bitmap> smallBitmapCache = new LruCache(60);
  volatile Map<String, ImageView> keyToView = new HashMap();
  volatile Map<ImageView, String> viewToKey = new HashMap();

  /**
   * Supplies the bitmaps for one clip segment's strip; each clip gets its own instance, so tile
   * count and pending keys are tracked per segment.
   */
  private final class ThumbnailContainer implements LinearBitmapContainer.BitmapAdapter {
    /**
     * Same bounded pool and drop-oldest rejection policy as threadPool, but owned by this
     * container and tracking its own pendingKeys.
     */
    final ExecutorService executor =
        new ThreadPoolExecutor(0, 5, 0L,
            TimeUnit.SECONDS, new ArrayBlockingQueue(20), new RejectedExecutionHandler() {
          @Override public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            if (!threadPoolExecutor.isShutdown()) {
              ThumbnailTask i = (ThumbnailTask) threadPoolExecutor.getQueue().poll();
              // Removing the evicted task's key lets getBitmap request it again the next time that
              // tile is drawn.
              ThumbnailContainer.this.pendingKeys.remove(i.key);
              threadPoolExecutor.execute(runnable);
            }
          }
        });
    final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<>());
    LinearBitmapContainer view;
    Segment segment;
    Bitmap lastBitmap;

    @Override public final int getItemWidth() {
      return thumbWidth;
    }

    @Override public final int getItemHeight() {
      return thumbHeight;
    }

    @Override public final int getItemCount() {
      // One tile per started secondsPerThumb of the segment, e.g. duration 5.2 with 1 second per
      // thumb gives ceil(5.2) = 6 tiles; the last tile may be partly outside the segment.
      return (int) Math.ceil(segment.duration / secondsPerThumb);
    }

    /**
     * Decodes one frame off the UI thread and stores it under both the exact key and the tile
     * index.
     */
    private final class ThumbnailTask implements Runnable {
      final int index;
      final String key;
      final double pts;
      final LinearBitmapContainer.BitmapAdapter callback;

      ThumbnailTask(int index, String key, double pts, LinearBitmapContainer.BitmapAdapter callback) {
        this.index = index;
        this.key = key;
        this.pts = pts;
        this.callback = callback;
      }

      @Override public final void run() {
        Bitmap thumbnail = null;
        // If no generator is available, no bitmap is produced, but the key is still released below
        // so a later draw can retry.
        if (thumbnailGenerator != null) {
          thumbnail = thumbnailGenerator.getThumbnailAtPts(pts);
        }
        if (thumbnail != null) {
          Bitmap scaledBitmap =
              BitmapUtil.scale(thumbnail, thumbWidth, thumbHeight);
          bitmapCache.put(key, scaledBitmap);
          smallBitmapCache.put(index + "", scaledBitmap);
        }
        // Released whether or not a bitmap was made, so a failed decode does not block future
        // requests for this key.
        pendingKeys.remove(key);
        // View invalidation must happen on the UI thread, so it is posted there.
        mThumbsView.post(new Runnable() {
          @Override public void run() {
            // The strip view may have been rebound to another segment's container while decoding;
            // only redraw if it still shows this one.
            if (view.getAdapter() == callback) {
              view.invalidate();
            }
          }
        });
      }
    }

    /**
     * Exact cache hits return immediately. On a miss the frame is scheduled once per key, and the
     * tile index cache or the last first-tile bitmap is shown until the exact frame arrives; the
     * result can be null if neither exists.
     */
    @Override public final Bitmap getBitmap(int index) {
      // Samples the middle of the tile and maps it past deleted ranges, e.g. start 4, 1 s per
      // thumb, index 2 gives 6.5; with one deleted range {start 5, duration 3}, the absolute time
      // is 9.5.
      double pts = toAbsoluteTime(segment.start + (index + 0.5f) * secondsPerThumb);
      String key = videoPath + '_' + pts;
      Bitmap cacheData = bitmapCache.get(key);
      if (cacheData != null) {
        // Remembers the first tile's bitmap so later misses in this strip have something to draw.
        if (index == 0) {
          lastBitmap = cacheData;
        }
        return cacheData;
      } else {
        // pendingKeys prevents queuing the same frame twice while a decode is in flight.
        if (!pendingKeys.contains(key)) {
          pendingKeys.add(key);
          executor.execute(new ThumbnailTask(index, key, pts, this));
        }
        // Index keys are shared by tile i of every segment, so this may return another segment's
        // frame until the exact one is cached.
        cacheData = smallBitmapCache.get(index + "");
        if (cacheData != null) {
          return cacheData;
        } else {
          return lastBitmap;
        }
      }
    }
  }

  /**
   * One entry of the timeline; start and duration are in seconds on the edit timeline.
   */
  private final class Segment {
    public double start;
    /**
     * Cut markers keep the default duration of 0, so they add nothing to totalDuration or to the
     * walk in currentTime.
     */
    public double duration;
    // 0: clip segment, 1: cut marker
    public int type;
    /**
     * container and holder link a clip to its thumbnail source and its current bound view; both
     * are reassigned on every bind.
     */
    public ThumbnailContainer container;
    public ThumbAdapter.ThumbHolder holder;
  }

  /**
   * One second mark on the calibration ruler: index is the second shown in its label, length is
   * how much of that second the timeline covers.
   */
  private final class Tick {
    int index;
    double length;
  }

  private List<Tick> ticks = new ArrayList();
  /**
   * Clips and markers alternate here in timeline order; cutting inserts a marker between two
   * clips, and deleting removes a clip with one adjacent marker.
   */
  private List<Segment> segments = new LinkedList();
  /**
   * A cut pushes its marker. A delete pushes the removed marker and then the removed clip, so a
   * clip on top means a delete to reverse.
   */
  private Stack<Segment> undoStack = new Stack();

  /**
   * Rebuilds one tick per started second, e.g. total 7.4 s gives 8 ticks; ticks 0 to 6 have length
   * 1 and tick 7 has length 0.4. A zero total gives no ticks.
   */
  private void refreshTicks() {
    double totalLength = totalDuration();
    ticks.clear();
    int total = (int) Math.ceil(totalLength);
    for(int i = 0; i < total; ++i){
      Tick segment = new Tick();
      segment.index = i;
      if(i != total - 1) {
        segment.length = 1.0d;
      }else {
        segment.length = totalLength - i;
      }
      ticks.add(segment);
    }
    calibrationAdapter.setList(ticks);
    calibrationAdapter.notifyDataSetChanged();
  }

  /**
   * Sums segment durations; markers contribute 0.
   */
  private double totalDuration() {
    double totalLength = 0;
    for(int j = 0; j < segments.size(); ++j) {
      totalLength += segments.get(j).duration;
    }
    return totalLength;
  }

  /**
   * Maps source time to edit-timeline time by subtracting every deleted range that starts before
   * it. For example, with ranges {2,1} and {5,2}, source time 8 gives 8 - 1 - 2 = 5. Empty ranges
   * leave the value unchanged.
   */
  private double toRelativeTime(double absoluteProgress) {
    double relativeProgress = absoluteProgress;
    EditorSdk2.TimeRange[] ranges = playerView.getVideoProject().deletedRanges;
    if (ranges.length == 0) {
      return relativeProgress;
    }
    // Sorting is in place on the project's own array; the early break below depends on ascending
    // start order.
    Arrays.sort(ranges, new Comparator<EditorSdk2.TimeRange>() {
      @Override public final int compare(EditorSdk2.TimeRange range, EditorSdk2.TimeRange range2) {
        return Double.compare(range.start, range2.start);
      }
    });
    for (int i = 0; i < ranges.length; i++) {
      EditorSdk2.TimeRange range = ranges[i];
      if (!(range.start < absoluteProgress)) {
        break;
      }
      relativeProgress -= range.duration;
    }
    return relativeProgress;
  }

  /**
   * Inverse of toRelativeTime. Each deleted range at or before the running value pushes it
   * forward, so the sort order matters. For example, 5 with ranges {2,1} and {5,2} becomes 6 after
   * the first range, then 8 after the second.
   */
  private double toAbsoluteTime(double relativeProgress) {
    double progress = relativeProgress;
    Arrays.sort(deletedRanges, new Comparator<EditorSdk2.TimeRange>() {
      @Override public final int compare(EditorSdk2.TimeRange range, EditorSdk2.TimeRange range2) {
        return Double.compare(range.start, range2.start);
      }
    });
    if (deletedRanges.length != 0) {
      for (int i = 0; i < deletedRanges.length; i++) {
        EditorSdk2.TimeRange range = deletedRanges[i];
        if (progress >= range.start) {
          progress += range.duration;
        }
      }
    }
    return progress;
  }

  /**
   * Finds the clip under a timeline time. Needs a non-empty list, and returns -1 after logging if
   * no clip matches.
   */
  private int segmentIndexAt(double relativeProgress) {
    int index;
    Segment currentSegment;
    // Time exactly at the first segment's start is the only case where a start boundary maps to
    // the segment beginning there.
    if (relativeProgress == segments.get(0).start) {
      index = 0;
    } else {
      Segment segment = segments.get(segments.size() - 1);
      // At or past the last segment's end, the last index is used.
      if (relativeProgress >= segment.start + segment.duration) {
        index = segments.size() - 1;
      } else {
        Iterator<Segment> iteratorSegment = segments.iterator();
        // Skips markers and stops at the first clip whose range (start, end] contains the time, or
        // which starts after it. An inner boundary therefore goes to the clip ending there, e.g.
        // clips [0,4] and [4,6] with time 4 give the first clip.
        do {
          if (!iteratorSegment.hasNext()) {
            Log.e("ClipEditor", "something is wrong, relativeProgress: " + relativeProgress);
            return -1;
          }
          currentSegment = iteratorSegment.next();
        } while (currentSegment.type != 0 || (!(relativeProgress < currentSegment.start)
            && (!(relativeProgress > currentSegment.start) || !(relativeProgress <= currentSegment
            .start + currentSegment.duration))));
        // indexOf is needed because the iterator does not expose a position; segments are distinct
        // objects, so it finds the matched one.
        index = segments.indexOf(currentSegment);
      }
    }
    return index;
  }

  /**
   * Returns how many pixels the timeline has scrolled past its start. Clip widths are reduced by
   * gap widths, so this pixel distance equals elapsed timeline seconds times pixelsPerSecond.
   */
  private float currentScrollOffset() {
    float absoluteOffset;
    Segment segment;
    LinearLayoutManager layoutManager = (LinearLayoutManager) mThumbsView.getLayoutManager();
    int currentAbsoluteThumbItemPosition = layoutManager.findFirstVisibleItemPosition();
    // No visible item, e.g. before the first layout, is treated as no scroll.
    if (currentAbsoluteThumbItemPosition == -1) {
      return 0f;
    }
    View currentTextView = layoutManager.findViewByPosition(currentAbsoluteThumbItemPosition);
    // While the head spacer is still visible, the offset is simply how far it has moved left.
    if (currentAbsoluteThumbItemPosition == 0) {
      absoluteOffset = -mThumbsView.getChildAt(0).getX();
    } else {
      double absoluteDuration = 0;
      // Adapter position p shows segment p - 1 because the head spacer takes position 0.
      segment = segments.get(currentAbsoluteThumbItemPosition - 1);
      int currentThumbItemIndex = segments.indexOf(segment);
      for (int i = 0; i < currentThumbItemIndex; i++) {
        absoluteDuration += segments.get(i).duration;
      }
      // Pixels before the visible segment plus the head spacer, minus its on-screen x. For
      // example, 2.5 s before it at 100 px/s, a 540 px spacer and x = -30 gives 250 + 540 + 30 =
      // 820.
      absoluteOffset = (float) (absoluteDuration * pixelsPerSecond + halfScreenWidth - currentTextView.getX());
    }
    return absoluteOffset;
  }

  /**
   * Same measure as currentScrollOffset but read from the ruler. Every tick before the visible one
   * is one full second, so tick.index * pixelsPerSecond gives the preceding width.
   */
  private float calibrationOffset() {
    float calibrationOffset;
    Tick segment;
    LinearLayoutManager layoutManager = (LinearLayoutManager) mCalibrationView.getLayoutManager();
    int currentThumbItemPosition = layoutManager.findFirstVisibleItemPosition();
    if (currentThumbItemPosition == -1) {
      return 0f;
    }
    View currentThumbItemView = layoutManager.findViewByPosition(currentThumbItemPosition);
    if (currentThumbItemPosition == 0) {
      calibrationOffset = -mCalibrationView.getChildAt(0).getX();
    } else {
      segment = ticks.get(currentThumbItemPosition - 1);
      // For example, tick index 3 at 100 px/s, a 540 px spacer and x = 200 gives 300 + 540 - 200 =
      // 640.
      calibrationOffset = segment.index * pixelsPerSecond + halfScreenWidth - currentThumbItemView.getX();
    }
    return calibrationOffset;
  }

  /**
   * Converts the thumbnail list's scroll offset into edit-timeline time by walking segments until
   * the remaining seconds fit in one.
   */
  private double currentTime() {
    Segment layoutParams;
    double currentOffsetTimeInSegment = (double) currentScrollOffset() / pixelsPerSecond;
    double relativeProgress = 0;
    Iterator<Segment> iteratorSegment = segments.iterator();
    while (true) {
      if (!iteratorSegment.hasNext()) {
        break;
      }
      Segment segment = iteratorSegment.next();
      // For example, 5.5 s over clip [0,4], a marker and clip [4,3] leaves 1.5 after the first
      // clip. The zero-length marker leaves it unchanged, and the second clip yields 4 + 1.5 =
      // 5.5.
      if (currentOffsetTimeInSegment > segment.duration) {
        currentOffsetTimeInSegment -= segment.duration;
      } else {
        relativeProgress = currentOffsetTimeInSegment + segment.start;
        break;
      }
    }
    // An offset beyond the total length never sets a result in the loop, so it is clamped to the
    // end of the last segment; an offset of 0 still returns 0.
    if (currentOffsetTimeInSegment != 0 && relativeProgress == 0) {
      layoutParams = segments.get(segments.size() - 1);
      relativeProgress = layoutParams.start + layoutParams.duration;
    }
    return relativeProgress;
  }

  /**
   * Allows a cut only when both resulting parts would be longer than minSegmentLength. For
   * example, with minSegmentLength 1 and clip [4,3], only times strictly between 5 and 6 qualify.
   */
  private boolean canCut(double relativeProgress) {
    int currentThumbItemIndex = segmentIndexAt(relativeProgress);
    Segment currentSegment = segments.get(currentThumbItemIndex);
    boolean a = (relativeProgress - currentSegment.start > minSegmentLength
        && relativeProgress < currentSegment.start + currentSegment.duration);
    boolean b = (minSegmentLength < relativeProgress - currentSegment.start
        && minSegmentLength < currentSegment.start + currentSegment.duration - relativeProgress);
    return a && b;
  }

  /**
   * editorCallback.hideOtherViews is the inherited hook run when playback starts from this panel.
   */
  @OnClick(R.id.btn_play) void onClickPlay() {
    playerView.play();
    mPlayBtn.setVisibility(View.INVISIBLE);
    mPauseBtn.setVisibility(View.VISIBLE);
    editorCallback.hideOtherViews();
  }

  @OnClick(R.id.btn_pause) void onClickPause() {
    playerView.pause();
    mPlayBtn.setVisibility(View.VISIBLE);
    mPauseBtn.setVisibility(View.INVISIBLE);
  }

  /**
   * Splits the clip under the playhead into left and right clips joined by a marker. The cut
   * button's enabled state, set from canCut while scrolling, limits where this can happen.
   */
  @OnClick(R.id.btn_cut) void onClickCut() {
    Segment left;
    // Pausing first stops onTimeUpdate from moving the list while the cut position is read.
    playerView.pause();
    double currentrelativeProgress = currentTime();
    int currentThumbItemIndex = segmentIndexAt(currentrelativeProgress);
    Segment currentSegment = segments.remove(currentThumbItemIndex);
    // For example, cutting clip [4,3] at 5.5 gives left [4,1.5], a marker at 5.5 and right
    // [5.5,1.5]. Each part gets a fresh ThumbnailContainer because tile counts and positions
    // change.
    Segment segment2 = left = new Segment();
    segment2.type = 0;
    segment2.start = currentSegment.start;
    segment2.container = new ThumbnailContainer();
    segment2.duration = currentrelativeProgress - segment2.start;
    Segment right = new Segment();
    right.type = 0;
    right.start = left.start + left.duration;
    right.container = new ThumbnailContainer();
    right.duration = currentSegment.start + currentSegment.duration - right.start;
    Segment markSegment = new Segment();
    markSegment.type = 1;
    markSegment.start = currentrelativeProgress;

    // Each insert at the same index pushes earlier ones right, so inserting right, marker, then
    // left leaves them in order left, marker, right.
    segments.add(currentThumbItemIndex, right);
    segments.add(currentThumbItemIndex, markSegment);
    segments.add(currentThumbItemIndex, left);
    thumbAdapter.setList(segments);
    thumbAdapter.notifyDataSetChanged();
    // The marker alone identifies the cut for undo, since it knows its neighbours by position.
    undoStack.push(markSegment);
    mUndoBtn.setEnabled(undoStack.size() > 0);
  }

  /**
   * Reverses the most recent edit: a clip on top means a delete to restore, a marker means a cut
   * to merge.
   */
  @OnClick(R.id.btn_undo) void onClickUndo() {
    if (undoStack.size() == 0) {
      return;
    }
    Segment undoSegment = undoStack.pop();
    // A delete pushed its marker below the clip, so both are popped together here.
    if (undoSegment.type != 1) {
      Segment markSegment = undoStack.pop();
      segments.add(markSegment);
      segments.add(undoSegment);
      // Restores timeline order. A marker shares its start with the clip after it, so on equal
      // starts the marker sorts first.
      Collections.sort(segments, new Comparator<Segment>() {
        @Override
        public final int compare(Segment s1, Segment s2) {
          if (s1.start == s2.start) {
            return (s1.type == 1) ? -1 : 1;
          }
          return Double.compare(s1.start, s2.start);
        }
      });
      // The restored span must be taken out of the project's deleted ranges so the player plays it
      // again.
      EditorSdk2.VideoEditorProject project = playerView.getVideoProject();
      double start = toAbsoluteTime(undoSegment.start);
      int restoredRangeIndex = 0;
      // Finds the first deleted range that fully covers the restored span in source time.
      for (; restoredRangeIndex < project.deletedRanges.length; restoredRangeIndex++) {
        EditorSdk2.TimeRange range = project.deletedRanges[restoredRangeIndex];
        if (range.start <= start && range.start + range.duration >= start + undoSegment.duration) {
          break;
        }
      }
      // Any part of that range outside the restored span stays deleted. For example, range {10,5}
      // with restored span {12,2} becomes {10,2} and {14,1}.
      List<EditorSdk2.TimeRange> list = new LinkedList(Arrays.asList(project.deletedRanges));
      EditorSdk2.TimeRange removeRange = list.remove(restoredRangeIndex);
      if (removeRange.start < start) {
        list.add(com.kwai.video.editorsdk2.EditorSdk2Utils.createTimeRange(removeRange.start,
            start - removeRange.start));
      }
      if (removeRange.start + removeRange.duration > start + undoSegment.duration) {
        list.add(com.kwai.video.editorsdk2.EditorSdk2Utils.createTimeRange(start + undoSegment.duration,
            removeRange.start + removeRange.duration - (start + undoSegment.duration)));
      }
      // Writing a new array to the project and calling sendChangeToPlayer is how edits reach
      // playback.
      this.playerView.getVideoProject().deletedRanges =
          list.toArray(new EditorSdk2.TimeRange[list.size()]);
      this.playerView.sendChangeToPlayer();
      refreshTicks();
    } else {
      // Undoing a cut merges the clips on either side of the marker back into the left one.
      int currentThumbItemIndex = segments.indexOf(undoSegment);
      Segment newSegment0 = segments.get(currentThumbItemIndex - 1);
      Segment newSegment1 = segments.get(currentThumbItemIndex + 1);
      // For example, left [4,1.5] and right [5.5,1.5] give left [4,3]. The left container keeps
      // working because its tile count reads the new duration.
      newSegment0.duration = newSegment1.start + newSegment1.duration - newSegment0.start;
      // The first remove drops the marker; the right clip then shifts into the same index and is
      // removed by the second.
      segments.remove(currentThumbItemIndex);
      segments.remove(currentThumbItemIndex);
    }
    thumbAdapter.setList(segments);
    thumbAdapter.notifyDataSetChanged();
    mUndoBtn.setEnabled(undoStack.size() > 0);
  }

  /**
   * Deletes the clip under the playhead, but only while a clip is selected.
   */
  @OnClick(R.id.btn_delete) void onClickDelete() {
    if(selectedHolder != null) {
      double currentRelativeProgress = currentTime();
      int currentThumbItemIndex = segmentIndexAt(currentRelativeProgress);

      Segment selectedSegment0 = segments.get(currentThumbItemIndex);
      // Refuses if less than 3 seconds would remain, e.g. total 10 minus a 7.5 s clip leaves 2.5.
      if(totalDuration() - selectedSegment0.duration < 3.0) {
        ToastUtil.info(getResources().getText(R.string.clip_segment_duration_warning));
        return;
      }
      // After the clip is removed, the marker that bordered it is also removed: the following one
      // if the clip was first, otherwise the preceding one.
      segments.remove(currentThumbItemIndex);

      Segment selectedSegment1 = (currentThumbItemIndex == 0) ? segments.remove(currentThumbItemIndex) : segments.remove(currentThumbItemIndex - 1);
      // The marker is pushed first so the clip sits on top, which is how onClickUndo recognises a
      // delete.
      undoStack.push(selectedSegment1);
      undoStack.push(selectedSegment0);
      thumbAdapter.setList(segments);
      thumbAdapter.notifyDataSetChanged();
      refreshTicks();
      EditorSdk2.VideoEditorProject project = playerView.getVideoProject();
      List<EditorSdk2.TimeRange> newRanges = new ArrayList();
      List<Integer> skipRangeIndexes = new ArrayList();
      // Rebuilds deleted ranges from every clip still in the undo stack. Each clip's edit-timeline
      // span is converted to a source-time range, and older project ranges lying inside it are
      // marked as covered.
      for(Segment segment : undoStack) {
        if(segment.type == 0) {
          EditorSdk2.TimeRange deletedRange = com.kwai.video.editorsdk2.EditorSdk2Utils.createTimeRange(toAbsoluteTime(segment.start), toAbsoluteTime(segment.start + segment.duration) - toAbsoluteTime(segment.start));
          for(int i = 0; i < project.deletedRanges.length; ++i) {
            EditorSdk2.TimeRange range = project.deletedRanges[i];
            if(!skipRangeIndexes.contains(i) && range.start >= deletedRange.start && range.start + range.duration <= deletedRange.start + deletedRange.duration) {
              skipRangeIndexes.add(i);
            }
          }
          newRanges.add(deletedRange);
        }
      }
      // Older ranges not inside any rebuilt range are kept as they were.
      for(int i = 0; i < project.deletedRanges.length; ++i)
        if(!skipRangeIndexes.contains(i))
          newRanges.add(project.deletedRanges[i]);
      project.deletedRanges = newRanges.toArray(new EditorSdk2.TimeRange[newRanges.size()]);
      playerView.sendChangeToPlayer();

      // The playhead moves to the end of the clip before the deleted one, or to the start of the
      // new first segment.
      double newRelativeProgress;
      if(currentThumbItemIndex == 0) {
        Segment segment = segments.get(0);
        newRelativeProgress = segment.start;
      } else {
        // For example, with [c0,m1,c2,m3,c4], deleting index 2 leaves [c0,m3,c4]. Position 1 is
        // then marker m3, so index - 2 gives c0 and the playhead lands at its end.
        Segment segment = segments.get(Math.min(currentThumbItemIndex - 1, segments.size() - 1));
        if(segment.type == 1) {
          segment = segments.get(currentThumbItemIndex - 2);
        }
        newRelativeProgress = segment.start + segment.duration;
      }

      double newProgress = toAbsoluteTime(newRelativeProgress);
      playerView.seekTo(newProgress);
    }
    mUndoBtn.setEnabled(undoStack.size() > 0);
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Views are bound by ButterKnife here, so callbacks that touch them are guarded against
    // running before this.
    panelView = inflater.inflate(R.layout.fragment_clip, container, false);
    ButterKnife.bind(this, panelView);
    mThumbsView.setEnableLeftFadingEdge(true);
    mThumbsView.setEnableRightFadingEdge(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    mThumbsView.setLayoutManager(layoutManager);
    thumbAdapter = new ThumbAdapter();
    mThumbsView.setAdapter(thumbAdapter);
    mThumbsView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Any change in scroll state, including a user touch, pauses playback so scrolling
        // controls the playhead.
        playerView.pause();
      }

      @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A scroll of zero, as reported after layout changes, realigns the list to the player's
        // current time on the next frame.
        if (dx == 0 && dy == 0) {
          // adjust scroll offset;
          recyclerView.post(new Runnable() {
            @Override public void run() {
              double playerRelativeProgress =
                  toRelativeTime(playerView.getCurrentTime());
              recyclerView.scrollBy((int) (playerRelativeProgress * pixelsPerSecond - currentScrollOffset()), 0);
            }
          });
        } else {
          double scrollViewFuckProgress = currentTime();
          double playerRealProgress = toAbsoluteTime(scrollViewFuckProgress);
          // Seeks only when paused; during playback the list is being scrolled by the player, so
          // seeking would fight it.
          if (mPlayBtn.isShown()) {
            playerView.getPlayer().seek(playerRealProgress);
          }
          // With at most one segment, nothing is selectable for deletion, so any selection is
          // cleared.
          if (thumbAdapter.items == null || thumbAdapter.items.size() <= 1) {
            if (selectedHolder != null) {
              selectedHolder.selectionView.setSelected(false);
              selectedHolder = null;
            }
            selectedSegment = null;
          } else {
            if (selectedHolder != null) {
              selectedHolder.selectionView.setSelected(false);
            }
            int currentThumbItemIndex = segmentIndexAt(scrollViewFuckProgress);
            if (currentThumbItemIndex == -1) {
              throw new RuntimeException(
                  "currentThumbItemIndex==-1, offsetX=" + currentScrollOffset()
                      + ", progress=" + playerRealProgress
                      + ", relativeProgress=" + scrollViewFuckProgress);
            }
            // The index is valid in thumbAdapter.items because that adapter is given the same
            // segments list.
            selectedSegment = thumbAdapter.items.get(currentThumbItemIndex);
            selectedHolder = selectedSegment.holder;
            if(selectedHolder != null) {
              selectedHolder.selectionView.setSelected(true);
            }
          }
          // The delete button is enabled only while a clip's view is bound and selected.
          mDeleteBtn.setEnabled(selectedHolder != null);
          if(selectedHolder != null) {
            selectedHolder.thumbs.invalidate();
          }

          // With a single segment, the strip of the first FrameLayout child is redrawn explicitly;
          // plain spacer Views are not FrameLayouts and are skipped.
          if(segments.size() == 1) {
            for (int childIndex = 0; childIndex < mThumbsView.getChildCount(); ++childIndex) {
              View currentThumbView = mThumbsView.getChildAt(childIndex);
              if(currentThumbView instanceof FrameLayout) {
                currentThumbView.findViewById(R.id.bitmap_container).invalidate();
                break;
              }
            }
          }

          // Drags the ruler along with the thumbnails while paused. The offset != 0 check ends the
          // mutual scrolling once both lists agree, since each scrollBy fires the other list's
          // listener.
          if(mPlayBtn.isShown()) {
            int offset = (int) (currentScrollOffset() - calibrationOffset());
            if(offset != 0) {
              mCalibrationView.scrollBy(offset, 0);
            }
          }
          // Re-evaluated on every scroll so the cut button reflects the current playhead position.
          mCutBtn.setEnabled(canCut(scrollViewFuckProgress));
        }
      }
    });

    calibrationAdapter = new CalibrationAdapter();
    mCalibrationView.setAdapter(calibrationAdapter);
    mCalibrationView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    mCalibrationView.setEnabled(false);
    mCalibrationView.setClipToPadding(false);
    mCalibrationView.setClipChildren(false);
    // Mirror of the thumbnail sync: when the ruler moves while paused, the thumbnails follow until
    // the offsets match.
    mCalibrationView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mPlayBtn.isShown()) {
          int offset = (int) (calibrationOffset() - currentScrollOffset());
          if(offset != 0) {
            mThumbsView.scrollBy(offset, 0);
          }
        }
      }
    });
    return panelView;
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The head spacer uses this width, so timeline time 0 starts half a screen in from the list's
    // left edge.
    halfScreenWidth = ViewUtils.getScreenWidth(getActivity()) / 2;
  }

  @Override public final void onResume() {
    super.onResume();
    // Builds the initial single clip only the first time; later resumes keep the existing edits.
    if(thumbAdapter.items.size() == 0) {
      {
        double totalLength = com.kwai.video.editorsdk2.EditorSdk2Utils.getComputedDuration(playerView.getVideoProject());
        double sumLength = 0;
        for(EditorSdk2.TimeRange range : Arrays.asList(playerView.getVideoProject().deletedRanges)) {
          sumLength += range.duration;
        }
        Segment segment = new Segment();
        segment.start = 0;
        // For example, a computed duration of 30 s with deleted ranges summing to 5 s gives a 25 s
        // clip.
        segment.duration = totalLength - sumLength;
        segment.type = 0;
        segment.container = new ThumbnailContainer();
        segments.add(segment);
      }
      refreshTicks();
      thumbAdapter.setList(segments);
      thumbAdapter.notifyDataSetChanged();
    }
    mUndoBtn.setEnabled(undoStack.size() > 0);
  }

  @Override
  public final void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The listener is registered under this fragment's name only while visible, so a hidden panel
    // does not react to playback.
    if(hidden) {
      playerView.setPreviewEventListener("ClipEditorFragment", null);
    } else {
      playerView.setPreviewEventListener("ClipEditorFragment", previewListener);
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    keyToView.clear();
    viewToKey.clear();
    bitmapCache.evictAll();
    smallBitmapCache.evictAll();
    // shutdownNow also interrupts running workers, and no new work can be queued on this pool
    // afterwards.
    threadPool.shutdownNow();
    playerView.setPreviewEventListener("ClipEditorFragment", null);
  }

  VideoSDKPlayerView.PreviewEventAdapter previewListener = new VideoSDKPlayerView.PreviewEventAdapter() {
    @Override
    public final void onPlay(PreviewPlayer previewPlayer) {
      if(mThumbsView != null) {
        mPlayBtn.setVisibility(View.INVISIBLE);
        mPauseBtn.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public final void onPause(PreviewPlayer previewPlayer) {
      if(mThumbsView != null) {
        mPauseBtn.setVisibility(View.INVISIBLE);
        mPlayBtn.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public final void onTimeUpdate(PreviewPlayer previewPlayer, double progress) {
      // Skips updates when the views are unbound or hidden, the time has not changed, or the user
      // is dragging either list.
      if(mThumbsView != null && panelView.isShown() && lastProgress != progress && mThumbsView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING && mCalibrationView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
        lastProgress = progress;
        double relativeProgress = toRelativeTime(progress);
        // Scrolls both lists by the gap between the player's position and the ruler. For example,
        // 3.2 s at 100 px/s is 320 px; against a ruler offset of 300, both lists scroll 20 px.
        int offset = (int) (relativeProgress * pixelsPerSecond - calibrationOffset());
        if(offset != 0) {
          mThumbsView.scrollBy(offset, 0);
          mCalibrationView.scrollBy(offset, 0);
        }
      }
    }
  };

  /**
   * Ruler adapter: each tick view is sized to its tick's share of a second.
   */
  private final class CalibrationAdapter extends BaseThumbAdapter<Tick> {
    private final int tickViewType = 100;

    private CalibrationAdapter() {}

    @Override
    public final int getItemViewType(int position) {
      int superType = super.getItemViewType(position);
      if(superType == -1) {
        return tickViewType;
      } else {
        return superType;
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder resultHolder;
      if(viewType == tickViewType) {
        View itemView = ViewUtils.inflate(parent, R.layout.thumb_item_tick);
        TickHolder tickHolder = new TickHolder(itemView);
        resultHolder = tickHolder;
        // The tick mark itself is one second wide and 6 dp tall, with an 8 dp bottom margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pixelsPerSecond, ViewUtils.dip2px(getContext(), 6.0F));
        layoutParams.gravity = 80;
        layoutParams.setMargins(0, 0, 0, ViewUtils.dip2px(getContext(), 8.0F));
        tickHolder.tickLayout.setLayoutParams(layoutParams);
      }else {
        resultHolder = super.onCreateViewHolder(parent, viewType);
      }
      return resultHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      if(getItemViewType(position) == tickViewType) {
        // Position - 1 skips the head spacer.
        Tick segment = getItem(position - 1);
        TickHolder thumbHolder = (TickHolder) viewHolder;
        thumbHolder.label.setText(String.valueOf(segment.index));
        // Shifting by half the text width centres the label on the tick's left edge, where that
        // second begins.
        float width = thumbHolder.label.getPaint().measureText(String.valueOf(segment.index));
        thumbHolder.label.setTranslationX(-width / 2.0F);
        // A final partial tick is shorter, e.g. length 0.4 at 100 px/s is 40 px.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams((int) (segment.length * pixelsPerSecond), RecyclerView.LayoutParams.MATCH_PARENT);
        viewHolder.itemView.setLayoutParams(layoutParams);
        ((FrameLayout) viewHolder.itemView).setClipChildren(false);
        ((FrameLayout) viewHolder.itemView).setClipToPadding(false);
      }
    }

    private final class TickHolder extends RecyclerView.ViewHolder {
      TextView label;
      LinearLayout tickLayout;

      public TickHolder(View view) {
        super(view);
        label = (TextView) view.findViewById(R.id.label);
        tickLayout = (LinearLayout) view.findViewById(R.id.tickLayout);
      }
    }
  }

  /**
   * Thumbnail adapter: clips become strips and markers become narrow gap views.
   */
  private final class ThumbAdapter extends BaseThumbAdapter<Segment> {

    private final int segmentViewType = 100;
    private final int gapViewType = 200;

    private ThumbAdapter() {}

    @Override
    public final int getItemViewType(int position) {
      int superType = super.getItemViewType(position);
      if (superType == -1) {
        Segment segment = getItem(position - 1);
        return segment.type == 0 ? segmentViewType : gapViewType;
      }
      return superType;
    }

    /**
     * View types 100 and 200 cannot collide with the spacer types 0 and 1 from the base adapter.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder resultHolder;
      switch (viewType) {
        case segmentViewType: {
          View itemView = ViewUtils.inflate(parent, R.layout.thumb_item);
          itemView.setLayoutParams(
              new ViewGroup.LayoutParams(thumbWidth, thumbHeight));
          resultHolder = new ThumbHolder(itemView);
          break;
        }
        case gapViewType:
          View itemView = ViewUtils.inflate(parent, R.layout.thumb_item_seperator);

          itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(getContext(), 1.0F),
              ViewUtils.dip2px(getContext(), 8.0F)));
          resultHolder = new EmptyViewHolder(itemView);
          break;
        default:
          resultHolder = super.onCreateViewHolder(parent, viewType);
      }
      return resultHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      if(getItemViewType(position) == segmentViewType) {
        Segment segment = getItem(position - 1);
        ThumbHolder thumbHolder = (ThumbHolder) viewHolder;
        // Binding relinks the segment, its holder and its container's view. In-flight thumbnail
        // tasks check this view link before redrawing.
        segment.holder = thumbHolder;
        segment.container.view = thumbHolder.thumbs;
        segment.container.segment = segment;
        thumbHolder.thumbs.setAdapter(segment.container);
        // Width is the clip's duration in pixels, e.g. 1.5 s at 100 px/s gives 150 px.
        int allocatedWidth = (int) Math.round(segment.duration * pixelsPerSecond);
        // A clip after a gap gives up the gap's width, e.g. 150 - 4 = 146. The gap plus clip then
        // still spans exactly the duration, which the offset and time maths rely on.
        if(getItemViewType(position - 1) == gapViewType) {
          allocatedWidth -= gapWidth;
        }
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(allocatedWidth, RecyclerView.LayoutParams.MATCH_PARENT);
        thumbHolder.itemView.setLayoutParams(layoutParams);
        // Rebinding after notifyDataSetChanged would otherwise lose the selection highlight and
        // the holder reference used by delete.
        if(selectedSegment == segment) {
          thumbHolder.selectionView.setSelected(true);
          selectedHolder = thumbHolder;
        } else {
          thumbHolder.selectionView.setSelected(false);
        }
      } else if(getItemViewType(position) == gapViewType) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(gapWidth, RecyclerView.LayoutParams.MATCH_PARENT);
        viewHolder.itemView.setLayoutParams(layoutParams);
      }
    }

    public final class ThumbHolder extends RecyclerView.ViewHolder {
      LinearBitmapContainer thumbs;
      View selectionView;

      public ThumbHolder(View view) {
        super(view);
        thumbs = (LinearBitmapContainer) view.findViewById(R.id.bitmap_container);
        selectionView = view.findViewById(R.id.selection_view);
      }
    }
  }

  /**
   * Wraps a list with a half-screen spacer before and after, so the first and last data items can
   * scroll to the playhead. Data item i is at adapter position i + 1.
   */
  private abstract class BaseThumbAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

    private final int headViewType = 0;
    private final int tailViewType = 1;

    private BaseThumbAdapter() {}

    @Override
    public int getItemViewType(int position) {
      // Returns -1 for data positions so subclasses can pick their own type, e.g. with 3 items,
      // positions 1 to 3 return -1.
      return position == 0 ? headViewType : position == this.getItemCount() - 1 ? tailViewType : -1;
    }

    @Override
    public final int getItemCount() {
      // Two extra positions for the head and tail spacers.
      return this.items.size() + 2;
    }

    /**
     * Builds only the spacer views; subclasses handle their own types before delegating here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      SpacerViewHolder holder = null;
      switch (viewType) {
        case headViewType:
          View headView = new View(getContext());
          headView.setLayoutParams(new ViewGroup.LayoutParams(halfScreenWidth, thumbHeight));
          holder = new SpacerViewHolder(headView);
          break;
        case tailViewType:
          View rightView = new View(getContext());
          rightView.setLayoutParams(
              new ViewGroup.LayoutParams(ViewUtils.getScreenWidth(getActivity()) / 2, thumbHeight));
          holder = new SpacerViewHolder(rightView);
          break;
      }
      return holder;
    }

    public final class SpacerViewHolder extends RecyclerView.ViewHolder {
      public SpacerViewHolder(View view) {
        super(view);
      }
    }
  }

  /**
   * Holder for gap views between clips, which only need a width set on bind.
   */
  public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View view) {
      super(view);
    }
  }
}
