/*
 * Sends the time spent in each step of making a video as one custom event. The payload is a JSON
 * map of step names to times, plus a total.
 */
package com.velbeno.gifshow.log;

import com.velbeno.gifshow.retrofit.GsonHolder;

import java.io.Serializable;
import java.util.HashMap;

public final class VideoProduceLogger {

    public static class VideoProduceTime implements Serializable {
        private static final long serialVersionUID = 1;
        public long mAdvEditorTime;
        public long mClipTime;
        public long mJoinTime;
        public long mPickTime;
        public long mPreviewTime;
        public long mRecordTime;
    }

    /**
     * Only one source step counts, in this priority: record, then pick (plus clip), then join.
     * Advanced editing and preview are added after that. Example: record 0, pick 100, clip 20,
     * join 50, adv 30, preview 10 gives pick 100, clip 20, adv_editor 30, preview 10, total 160,
     * and join is ignored. Preview and total are always written, even when 0.
     */
    public static void reportVideoProduce(VideoProduceTime videoProduceTime) {
        long produceTime;
        HashMap times = new HashMap();
        if (videoProduceTime.mRecordTime > 0) {
            long recordTime = videoProduceTime.mRecordTime;
            times.put("record", Long.valueOf(videoProduceTime.mRecordTime));
            produceTime = recordTime;
        } else if (videoProduceTime.mPickTime > 0) {
            long pickTime = videoProduceTime.mPickTime;
            times.put("pick", Long.valueOf(videoProduceTime.mPickTime));
            if (videoProduceTime.mClipTime > 0) {
                pickTime += videoProduceTime.mClipTime;
                times.put("clip", Long.valueOf(videoProduceTime.mClipTime));
            }
            produceTime = pickTime;
        } else if (videoProduceTime.mJoinTime > 0) {
            produceTime = videoProduceTime.mJoinTime;
            times.put("join", Long.valueOf(videoProduceTime.mJoinTime));
        } else {
            produceTime = 0;
        }
        if (videoProduceTime.mAdvEditorTime > 0) {
            produceTime += videoProduceTime.mAdvEditorTime;
            times.put("adv_editor", Long.valueOf(videoProduceTime.mAdvEditorTime));
        }
        long totalTime = produceTime + videoProduceTime.mPreviewTime;
        times.put("preview", Long.valueOf(videoProduceTime.mPreviewTime));
        times.put("total", Long.valueOf(totalTime));
        ErrorLogger.logCustomEvent("ks://video_produce", GsonHolder.GSON.toJson(times));
    }
}
