/*
 * Tracks one recording as an ordered list of segments, each tied to an mp4 path under a save
 * directory, against a total duration budget. create() sets the budget and directory.
 * createNewSegment() appends a segment only while the summed segment durations stay below that
 * budget, and it returns the segment for the caller to fill in its times. Progress and remaining
 * time come from summing segment durations. Removing or discarding segments deletes their files on
 * a background executor. loadFromJson() rebuilds the project from a short-keyed JSON form.
 */
package com.velbeno.gifshow.camerasdk.recorder;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.velbeno.gifshow.camerasdk.compatibility.BackgroundExecutor;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoProject {
  /**
   * One recorded piece of the project; its duration is endTime minus startTime, and it counts as
   * zero while startTime is still 0.
   */
  public static class Segment {
    @Expose
    public String filePath;
    @Expose
    int frameNum;
    @Expose
    public long startTime;
    @Expose
    long endTime;
    @Expose
    float speedRate;
    @Expose
    int rotation;
    /**
     * 视频文件的实际码率。
     */
    @Expose
    public float avgBitrate;
    /**
     * 视频文件的实际平均帧率。
     */
    @Expose
    public float avgFps;
    /**
     * 视频文件段的最大帧率。
     */
    @Expose
    public float maxFps;
    /**
     * 视频文件段的最小帧率。
     */
    @Expose
    public float minFps;
    /**
     * 视频文件的宽
     */
    @Expose
    public int width;
    /**
     * 视频文件的高
     */
    @Expose
    public int height;
    /**
     * Stays -1 until createNewSegment assigns the segment's position in the list; isFirst()
     * depends on this value.
     */
    @Expose
    public int index = -1;

    public Bitmap bitmap;

    public final boolean isFirst() {
      return index == 0;
    }

    public final int getDuration() {
      // A startTime of 0 means the segment never started, so the duration is 0 whatever endTime
      // holds; the int cast truncates very large differences.
      if (startTime == 0) {
        return 0;
      }
      return (int) (endTime - startTime);
    }

    public final boolean hasRecordedData() {
      if (StringUtils.isEmpty(filePath)) {
        return false;
      }
      // A duration above 1000 is accepted without touching the disk; for example, start 5000 and
      // end 5800 give 800, so the file must exist as a regular file with nonzero length.
      if (getDuration() > 1000) {
        return true;
      }

      File file = new File(filePath);
      Log.b(TAG, "hasRecordedData: check file size = " + file.length());
      return file.isFile() && file.length() > 0;
    }

    @Override
    public String toString() {
      return "video segment idx=" + index + " speedRate=" + speedRate + " file=" + filePath;
    }

    public final void deleteFile() {
      releaseBitmap();
      if (!StringUtils.isEmpty(filePath)) {
        // The path is copied into a local so the background task deletes the path current at call
        // time, even if the field changes later.
        final String filePath = this.filePath;
        BackgroundExecutor.getInstance().getExecutor().execute(() -> {
              Log.b(TAG, "delete: file " + filePath);
              if (!new File(filePath).delete()) {
                Log.e(TAG, "delete: file " + filePath);
              }
            }
        );
      }
    }

    final void releaseBitmap() {
      if (bitmap == null) {
        return;
      }
      if (!bitmap.isRecycled()) {
        bitmap.recycle();
        bitmap = null;
      }
    }
  }

  private static final String TAG = "VideoProject";
  @Expose
  public float mSpeedRate = 1;
  @Expose
  public List<Segment> mSegments = new LinkedList<>();
  @Expose
  public int mTotalDuration;
  @Expose
  public String mSavePath;

  private VideoProject(String savePath, int duration) {
    Log.b(TAG,
        "VideoProject() called with: savePath = [" + savePath + "], duration = [" + duration + "]");

    // A non-positive duration falls back to 3000, so a freshly built project never has a zero
    // budget; loadFromJson can still set 0, which getLeftRecordTime and getProgress guard against.
    if (duration <= 0) {
      Log.e(TAG, "VideoProject: duration is small than zero " + duration);
      duration = 3000;
    }
    mTotalDuration = duration;
    mSavePath = savePath;
  }

  public static VideoProject create(String TempDir, int duration) {
    return new VideoProject(TempDir, duration);
  }

  final Segment removeLastSegment() {
    Segment segment = getLastSegment();
    if (segment == null) {
      return null;
    } else {
      mSegments.remove(segment);
      segment.deleteFile();
      Log.b(TAG, "removeLastSegment() mSegments size=" + mSegments.size() + " seg=" + segment);
      return segment;
    }
  }

  final Segment createNewSegment(float speedRate, int rotation) {
    if (!checkScreenRecordedTimeMeetExpect()) {
      return null;
    }
    Segment newSegment = new Segment();
    newSegment.index = mSegments.size();

    // Current time plus index keeps names distinct within the directory; with index 2 a name looks
    // like "<savePath>/123_2.mp4".
    newSegment.filePath = String.format(
        "%s/%d_%d.mp4", mSavePath, System.currentTimeMillis(), newSegment.index);
    newSegment.speedRate = speedRate;
    newSegment.rotation = rotation;
    mSegments.add(newSegment);
    Log.b(TAG, "startNewSegment() " + newSegment);
    return newSegment;
  }

  final int getLeftRecordTime() {
    if (mTotalDuration == 0) {
      Log.e(TAG, "getLeftRecordTime: mTotalDuration is 0");
      return 0;
    }
    // Can go negative when recorded segments overrun the budget: a budget of 3000 with segments of
    // 1200 and 2000 gives -200.
    return mTotalDuration - getTotalRecordedTime();
  }

  final Segment getLastSegment() {
    if (mSegments.isEmpty()) {
      return null;
    }
    // Both branches pick the last element, since size 1 gives index 0 either way.
    int index = mSegments.size() == 1 ? 0 : mSegments.size() - 1;
    return mSegments.get(index);
  }

  public final boolean hasNoSegments() {
    return mSegments.isEmpty();
  }

  final float getProgress() {
    if (mTotalDuration == 0) {
      Log.e(TAG, "getProgress: mTotalDuration is 0");
      return 0;
    }
    // For example, 1500 recorded of 3000 gives 0.5; the result exceeds 1 if segments overrun the
    // budget.
    return getTotalRecordedTime() / (float) mTotalDuration;
  }

  public final int getTotalRecordedTime() {
    int recordTotal = 0;
    if (!mSegments.isEmpty()) {
      for (Segment seg : mSegments) {
        recordTotal += seg.getDuration();
      }
    }
    return recordTotal;
  }

  @Override
  public String toString() {
    return "video project size=" + mSegments.size() + " duration=" + mTotalDuration;
  }

  public final int getSegmentCount() {
    return mSegments.size();
  }

  final void discardAllSegments() {
    if (!mSegments.isEmpty()) {
      for (Segment segment : mSegments) {
        segment.deleteFile();
      }
      mSegments.clear();
    }
  }

  final void releaseOldFrames() {
    int batchMaxReleaseCount = 6;
    // Only when more than six segments exist are the bitmaps of the first six released; with 8
    // segments, indices 0 to 5 lose theirs and 6 and 7 keep them.
    if (mSegments.size() > batchMaxReleaseCount) {
      Log.b(TAG,
          "releaseLastFrameBitmapWhenSegmentBiggerThan()  maxNum = [" + batchMaxReleaseCount + "]");
      for (int i = 0; i < batchMaxReleaseCount; i++) {
        Segment segment = mSegments.get(i);
        segment.releaseBitmap();
      }
    }
  }

  private boolean checkScreenRecordedTimeMeetExpect() {
    // Strict comparison: once recorded time equals the budget, no new segment can be created.
    return getTotalRecordedTime() < mTotalDuration;
  }

  public final boolean loadFromJson(String projectJson) {
    if (StringUtils.isEmpty(projectJson)) {
      return false;
    }
    Log.b(TAG, "initWithOldJson() called");
    try {
      // The list is replaced before parsing, so a failure partway leaves earlier segments and
      // header fields already changed while the method returns false.
      mSegments = new LinkedList<>();
      JSONObject projectObj = new JSONObject(projectJson);
      mTotalDuration = projectObj.getInt("a");
      mSavePath = projectObj.getString("b");
      mSpeedRate = (float) projectObj.getDouble("c");
      JSONArray segments = projectObj.getJSONArray("d");
      for (int i = 0; i < segments.length(); i++) {
        JSONObject segmentObj = segments.getJSONObject(i);
        Segment segment = new Segment();
        // Any missing key throws and makes the load return false. Key "h" is never read, and
        // width, height, maxFps, minFps and bitmap are not restored, so they keep their defaults.
        segment.index = segmentObj.getInt("a");
        segment.filePath = segmentObj.getString("b");
        segment.startTime = segmentObj.getLong("c");
        segment.endTime = segmentObj.getLong("d");
        segment.speedRate = (float) segmentObj.getDouble("e");
        segment.rotation = segmentObj.getInt("f");
        segment.frameNum = segmentObj.getInt("g");
        segment.avgBitrate = (float) segmentObj.getDouble("i");
        segment.avgFps = (float) segmentObj.getDouble("j");
        mSegments.add(segment);
      }
    } catch (Exception e) {
      Log.d(TAG, "initWithOldJson: ", e);
      return false;
    }

    Log.b(TAG, "initWithOldJson() success!");
    return true;
  }
}
