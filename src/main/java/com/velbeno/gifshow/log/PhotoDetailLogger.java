/*
 * Collects the timings and facts of one visit to a work's detail page and sends them as a single
 * "photo_detail_stat" custom event. Callers fill in facts through the setters and mark moments
 * with the start, end and on- methods, which stamp System.currentTimeMillis(). The same methods
 * also drive the four StopWatch fields through resume/pause pairs. setLeaveTime pauses every
 * stopwatch, and upload then builds one JSON object from all fields. upload needs a positive enter
 * time and zeroes it after sending, so a visit goes out at most once per setEnterTime; reportAtlas
 * and reportSwitchPhoto send their own separate events.
 */
package com.velbeno.gifshow.log;

import android.support.v4.app.Fragment;
import android.view.View;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.PagePackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.httpdns.HostEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Times one visit of a work's detail page (enter, prepare, first frame, buffering, pauses,
 * leave) and uploads the result as one custom log event when the visit ends.
 */
public final class PhotoDetailLogger {
    private String photoId;
    private PagePackage referUrlPackage;
    private PagePackage urlPackage;
    private String playUrl;
    private HostEntry dnsResolveResult;
    private boolean hasDownloaded;
    private boolean fullScreenDisplay;
    private boolean pullFromOtherPhoto;
    private int pullDirection;
    private int leaveAction;
    private int videoType;
    private int playVideoType;
    private float averageFps;
    private long duration;
    private long enterTime;
    private long leaveTime;
    private long prepareStart;
    /**
     * -1 means no prepare was measured: upload sends it as is, and endPrepare uses it to keep only
     * the first measurement.
     */
    private long prepareTime = -1;
    private long showTime;
    private long firstFrameTime;
    private int bufferCount;
    /**
     * The four stopwatches are resumed and paused by the buffering and enter/exit methods below;
     * setLeaveTime pauses all of them, and upload sends each one's elapsed() value.
     */
    private final StopWatch buffering = new StopWatch();
    private final StopWatch pausedForOthers = new StopWatch();
    private final StopWatch pausedForComments = new StopWatch();
    private final StopWatch stayForComments = new StopWatch();

    /** type: 1 atlas page, 2 long picture; count of pages and of pages viewed. */
    public static void reportAtlas(int type, long count, int viewed) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type).put("count", count).put("viewed", viewed);
        } catch (JSONException e) {
            // If any put fails, the atlas event is dropped rather than sent in part.
            return;
        }
        GifshowApplication.getLogManager().logCustomEvent("atlas_stat", json.toString());
    }

    public final void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public final PhotoDetailLogger setReferUrlPackage(PagePackage referUrlPackage) {
        this.referUrlPackage = referUrlPackage;
        return this;
    }

    /** The work this visit is of: its id and play url. */
    public final PhotoDetailLogger setPhoto(Photo photo) {
        // The id is taken from getTitle() as it stands.
        this.photoId = photo.getTitle();
        this.playUrl = photo.playUrl;
        return this;
    }

    /** The page this visit is shown on, from the fragment's activity. */
    public final void buildUrlPackage(Fragment fragment) {
        urlPackage = new PagePackage();
        // Outside a GifshowActivity the new package keeps its page unset; each call replaces the
        // previous package.
        if (fragment.getActivity() instanceof GifshowActivity) {
            urlPackage.page = ((GifshowActivity) fragment.getActivity()).getPage();
        }
    }

    public final void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public final void setDnsResolveResult(HostEntry dnsResolveResult) {
        this.dnsResolveResult = dnsResolveResult;
    }

    public final String getDnsResolverHost() {
        // With no DNS result set, this and the two getters below give "", so upload still has a
        // value for each dns key.
        return dnsResolveResult == null ? "" : dnsResolveResult.host;
    }

    public final String getDnsResolverName() {
        return dnsResolveResult == null ? "" : dnsResolveResult.type;
    }

    public final String getDnsResolvedIP() {
        return dnsResolveResult == null ? "" : dnsResolveResult.ip;
    }

    public final void setHasDownloaded(boolean hasDownloaded) {
        this.hasDownloaded = hasDownloaded;
    }

    public final void setFullScreenDisplay(boolean fullScreenDisplay) {
        this.fullScreenDisplay = fullScreenDisplay;
    }

    public final void setPullFromOtherPhoto(boolean pullFromOtherPhoto) {
        this.pullFromOtherPhoto = pullFromOtherPhoto;
    }

    /** 1 up, 2 down. */
    public final void setPullDirection(int pullDirection) {
        this.pullDirection = pullDirection;
    }

    public final void setLeaveAction(int leaveAction) {
        this.leaveAction = leaveAction;
    }

    public final void setAverageFps(float averageFps) {
        this.averageFps = averageFps;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public final PhotoDetailLogger setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
        // Pausing here stops buffering, pause and comment time from running on past the leave;
        // upload reports stay as leaveTime minus enterTime, so this must run before upload.
        buffering.pause();
        pausedForOthers.pause();
        pausedForComments.pause();
        stayForComments.pause();
        return this;
    }

    public final PhotoDetailLogger setVideoType(int videoType) {
        this.videoType = videoType;
        return this;
    }

    public final PhotoDetailLogger setPlayVideoType(int playVideoType) {
        this.playVideoType = playVideoType;
        return this;
    }

    public final void startPrepare() {
        prepareStart = System.currentTimeMillis();
    }

    public final void endPrepare() {
        // Counts only after startPrepare has run, and only once, so a second endPrepare keeps the
        // first value; e.g. startPrepare at 10000 and endPrepare at 10350 give 350.
        if (prepareStart > 0 && prepareTime < 0) {
            prepareTime = System.currentTimeMillis() - prepareStart;
        }
    }

    public final void onPhotoDetailShow() {
        // Only the first show is kept, so the first-frame delay is measured from the first time
        // the page showed.
        if (showTime == 0) {
            showTime = System.currentTimeMillis();
        }
    }

    public final void onFirstFrame() {
        if (firstFrameTime == 0) {
            firstFrameTime = System.currentTimeMillis();
        }
    }

    public final void startBuffering() {
        // Each call counts one buffering episode, even if the previous one was never ended.
        bufferCount++;
        buffering.resume();
    }

    public final void endBuffering() {
        buffering.pause();
    }

    public final void enterPauseForOthers() {
        pausedForOthers.resume();
    }

    public final void exitPauseForOthers() {
        pausedForOthers.pause();
    }

    public final void enterPauseForComments() {
        // Comment time is tracked twice: pausedForComments stops at exitPauseForComments, while
        // stayForComments runs on until exitStayForComments or setLeaveTime.
        pausedForComments.resume();
        stayForComments.resume();
    }

    public final void exitPauseForComments() {
        pausedForComments.pause();
    }

    public final void exitStayForComments() {
        stayForComments.pause();
    }

    /** Logs that the list moved on to this work. */
    public final void reportSwitchPhoto(View view) {
        // Sent as "id,direction,flag"; e.g. photo 5 pulled down from another photo gives "5,2,1".
        GifshowApplication.getLogManager().logCustomEvent("switch_photo",
                photoId + "," + pullDirection + "," + (pullFromOtherPhoto ? 1 : 0));
    }

    /** Sends the visit once; an upload without an enter time is dropped. */
    public final void upload(String page) {
        // No enter time, or a visit already uploaded (enterTime is zeroed below), means nothing is
        // sent.
        if (enterTime <= 0) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // A null refer or url package leaves its key out, since JSONObject.put with a null
            // value removes the key. first_frame is firstFrameTime minus showTime, e.g. 1250 minus
            // 1000 gives 250, or -1 if either was never stamped. A NaN or infinite averageFps
            // makes put throw.
            json.put("page", page).put("photo_id", photoId).put("play_url", playUrl)
                    .put("refer_page", referUrlPackage == null ? null : referUrlPackage.page)
                    .put("url_page", urlPackage == null ? null : urlPackage.page)
                    .put("dns_host", getDnsResolverHost()).put("dns_resolver", getDnsResolverName())
                    .put("dns_ip", getDnsResolvedIP()).put("has_downloaded", hasDownloaded)
                    .put("full_screen", fullScreenDisplay).put("from_other_photo", pullFromOtherPhoto)
                    .put("pull_direction", pullDirection).put("leave_action", leaveAction)
                    .put("video_type", videoType).put("play_video_type", playVideoType)
                    .put("average_fps", averageFps).put("duration", duration)
                    .put("stay", leaveTime - enterTime).put("prepare", prepareTime)
                    .put("first_frame", firstFrameTime > 0 && showTime > 0 ? firstFrameTime - showTime : -1)
                    .put("buffer_count", bufferCount).put("buffering", buffering.elapsed())
                    .put("paused_others", pausedForOthers.elapsed())
                    .put("paused_comments", pausedForComments.elapsed())
                    .put("stay_comments", stayForComments.elapsed());
        } catch (JSONException e) {
            // On a JSONException the whole event is dropped and enterTime keeps its value, so a
            // later upload can try again.
            return;
        }
        GifshowApplication.getLogManager().logCustomEvent("photo_detail_stat", json.toString());
        // Zeroing enterTime makes any further upload of this visit return early until setEnterTime
        // is called again; the other fields are not reset.
        enterTime = 0;
    }
}
