/*
 * Every value lives in one JSONObject. Writes go through put, which turns the value into a JSON
 * type and removes the key when given null. Reads use the opt methods with a default, so a missing
 * key never throws. The clips' contexts are held in subContexts apart from the JSON and are
 * written back under "SubContexts" only by toString. A recording runs prepare, then release, and
 * reset clears what it wrote. resetEditInfo, resetDecorationInfo and resetExtraInfo clear the
 * editor's keys.
 */
package com.velbeno.gifshow.camera.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velbeno.gifshow.camera.context.SensorCollector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What is known of how a work was made (camera, recorder, encoder, filters, music, magic faces,
 * edits, where it came from), kept as one JSON object that travels with the work: in intents as
 * "VIDEO_CONTEXT", in the media cache and in the post queue (toString() / fromJson()).
 * Setters that callers of several app versions name differently write the same key.
 */
public class VideoContext {
    /**
     * toJsonValue uses this to serialize any value that is not already a JSON type.
     */
    private static final Gson GSON = new Gson();

    /**
     * Writes through either field land in the same object.
     */
    public final JSONObject mJson;
    /** The same object as mJson. */
    public final JSONObject json;
    /** Contexts of the clips this work was put together from, as JSON, or null. */
    public JSONArray subContexts;
    /** Sensor readings taken while recording; release stops it. */
    public final SensorCollector sensorCollector = new SensorCollector();
    /** The batches of sensor samples the camera hands over while recording. */
    public final com.velbeno.gifshow.camera.stats.SensorRecorder mSensorRecorder = new com.velbeno.gifshow.camera.stats.SensorRecorder();

    public VideoContext() {
        this(new JSONObject());
    }

    private VideoContext(JSONObject json) {
        this.mJson = json;
        this.json = json;
        // The field is read from the JSON once. Later changes to the field reach the JSON only
        // through toString.
        this.subContexts = json.optJSONArray("SubContexts");
    }

    public static VideoContext fromJson(JSONObject json) {
        // The context writes into the given object itself, not into a copy.
        return json != null ? new VideoContext(json) : null;
    }

    /** The contexts in the array; entries that are not objects are left out. */
    public static List<VideoContext> parseSubContexts(JSONArray contexts) {
        List<VideoContext> result = new ArrayList<>();
        // A null array counts as empty.
        for (int i = 0; contexts != null && i < contexts.length(); i++) {
            JSONObject item = contexts.optJSONObject(i);
            if (item != null) {
                // Each sub-context wraps the array's own object, so writing to it changes that
                // array entry.
                result.add(new VideoContext(item));
            }
        }
        return result;
    }

    /** Writes the device, system and app version into the context; recording tells camera from editor. */
    public static VideoContext populate(Context context, boolean recording, VideoContext videoContext) {
        // For example, manufacturer "Acme" and model "X1" give "Acme X1".
        videoContext.put("Device", Build.MANUFACTURER + " " + Build.MODEL);
        videoContext.put("System", "Android " + Build.VERSION.RELEASE);
        videoContext.put("Recording", recording);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            videoContext.put("AppVersion", info.versionName);
        } catch (Exception e) {
            // Since put drops a null value, a failed lookup removes any earlier AppVersion rather
            // than storing null.
            videoContext.put("AppVersion", null);
        }
        return videoContext;
    }

    /**
     * Does the same as populate, under a second name.
     */
    public static VideoContext fillEnvironmentInfo(Context context, boolean recording, VideoContext videoContext) {
        return populate(context, recording, videoContext);
    }

    /**
     * Does the same as populate, under a third name.
     */
    public static VideoContext attachToActivity(Context context, boolean recording, VideoContext videoContext) {
        return populate(context, recording, videoContext);
    }

    @Override
    public String toString() {
        // Calling toString also writes into the JSON. A null subContexts removes "SubContexts" for
        // good.
        put("SubContexts", subContexts);
        return mJson.toString();
    }

    private VideoContext put(String key, Object value) {
        try {
            // A null value removes the key instead of storing JSONObject.NULL, so any setter given
            // null clears its key.
            if (value == null) {
                mJson.remove(key);
            } else {
                mJson.put(key, toJsonValue(value));
            }
        } catch (JSONException e) {
            // Only NaN and infinite numbers are refused; they are left out.
        }
        return this;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        // JSON types are stored as they are, not copied, so later changes to a passed JSONObject
        // or JSONArray show in this context.
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
            || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof String[]) {
            // A String array becomes a JSON array of its strings: {"a", "b"} becomes ["a","b"].
            return new JSONArray(java.util.Arrays.asList((String[]) value));
        }
        String json = GSON.toJson(value);
        // Gson output starting with "[" or "{" is parsed into an array or an object. Anything
        // else, such as an enum that Gson writes as a quoted name, is read back as a plain value
        // by JSONTokener.
        return json.startsWith("[") ? new JSONArray(json) : json.startsWith("{") ? new JSONObject(json) : new JSONTokener(json).nextValue();
    }

    private VideoContext remove(String... keys) {
        for (String key : keys) {
            mJson.remove(key);
        }
        return this;
    }

    /** Puts every key of the given object into the object at key, creating it when missing. */
    private VideoContext merge(String key, JSONObject values) {
        // optJSONObject also gives null when the key holds something other than an object, and
        // that value is then replaced.
        JSONObject target = mJson.optJSONObject(key);
        if (target == null) {
            target = new JSONObject();
            // put stores the new object itself, so the puts below land inside mJson.
            put(key, target);
        }
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String name = it.next();
            try {
                // A name that already exists is overwritten. A nested value is shared, not copied.
                target.put(name, values.opt(name));
            } catch (JSONException e) {
                // A null name cannot come out of keys().
            }
        }
        return this;
    }

    // Identity and origin of the work.

    public VideoContext setUserId(String userId) {
        return put("UserId", userId);
    }

    public VideoContext setPhotoId(String photoId) {
        return put("PhotoId", photoId);
    }

    public VideoContext setContextId(String contextId) {
        return put("ContextId", contextId);
    }

    public VideoContext setSessionKey(String sessionKey) {
        return put("SessionKey", sessionKey);
    }

    public VideoContext setSource(String source) {
        return put("Source", source);
    }

    public VideoContext setFromPage(String page) {
        // Writes the same "Source" key as setSource, so whichever setter runs last wins.
        return put("Source", page);
    }

    public VideoContext setPageSource(String page) {
        return put("Source", page);
    }

    public VideoContext setSourceInfo(Object sourceInfo, Object sourceExtra) {
        // Each of the two keys is removed on its own when its value is null.
        put("SourceInfo", sourceInfo);
        return put("SourceExtra", sourceExtra);
    }

    public VideoContext setSourcePath(String path) {
        return put("SourcePath", path);
    }

    public VideoContext setSourcePhotoId(String photoId) {
        return put("SourcePhotoId", photoId);
    }

    /** The photo a same-frame (duet) work was recorded with, or null. */
    public String getSourcePhotoId() {
        return mJson.optString("SourcePhotoId", null);
    }

    public boolean isDuet() {
        // An empty id counts as no duet, the same as a missing one.
        return getSourcePhotoId() != null && getSourcePhotoId().length() > 0;
    }

    public VideoContext clearSourcePhoto() {
        return remove("SourcePhotoId");
    }

    public VideoContext setSourceMeta(Object meta) {
        // Shares the "Description" key with setDescription.
        return put("Description", meta);
    }

    public VideoContext setDescription(Object description) {
        return put("Description", description);
    }

    public VideoContext setHeader(String header) {
        return put("Header", header);
    }

    public VideoContext setDirName(String dirName) {
        return put("DirName", dirName);
    }

    public VideoContext setPostVideoType(int type) {
        return put("PostVideoType", type);
    }

    /** The place (poi id) the work was tagged with, kept under "PoiId". */
    public boolean hasLocation() {
        return mJson.has("PoiId");
    }

    public long getLocation() {
        // Gives 0 when the key is missing, so a caller checks hasLocation first to tell a 0 id
        // from no place.
        return mJson.optLong("PoiId");
    }

    public VideoContext setPhotoCount(int count) {
        return put("PhotoCount", count);
    }

    public VideoContext markImported() {
        return put("Imported", true);
    }

    // Files.

    public VideoContext setFilePath(String path) {
        return put("OriginFilePath", path);
    }

    public VideoContext setVideoPath(String path) {
        return put("VideoPath", path);
    }

    public VideoContext setPaths(String[] paths) {
        put("Paths", paths);
        // Paths and OriginFilePath are kept in step. A null or empty array leaves OriginFilePath
        // as it was, while a null array removes Paths.
        return paths != null && paths.length > 0 ? put("OriginFilePath", paths[0]) : this;
    }

    public VideoContext setFilePaths(String[] paths) {
        return setPaths(paths);
    }

    public VideoContext setVideoPaths(String[] paths) {
        return setPaths(paths);
    }

    public String getOriginFilePath() {
        return mJson.optString("OriginFilePath", null);
    }

    /** The file whose media info is wanted: the origin file, else the first path. */
    public String getMediaPath() {
        String path = getOriginFilePath();
        // The fallback also applies when the origin path is stored but empty. An empty Paths array
        // then gives null.
        if (TextUtils.isEmpty(path)) {
            JSONArray paths = mJson.optJSONArray("Paths");
            path = paths != null ? paths.optString(0, null) : null;
        }
        return path;
    }

    public boolean needsMediaInfo() {
        // Only the key's presence counts, whatever value it holds.
        return !mJson.has("MediaInfo");
    }

    public VideoContext setMediaInfo(Object mediaInfo) {
        return put("MediaInfo", mediaInfo);
    }

    /** Reads size, rotation, duration and length of the video at path into the context. */
    public VideoContext loadVideo(Context context, String path) {
        // The path and length are written before any read, so they stay even when the file cannot
        // be read. File.length gives 0 for a file that does not exist.
        setFilePath(path);
        put("OriginFileLength", new File(path).length());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws an unchecked exception for a path it cannot open, and the catch
            // below takes it.
            retriever.setDataSource(path);
            // A missing metadata key parses to 0, so the key then holds 0 rather than being
            // absent.
            put("OriginWidth", parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            put("OriginHeight", parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            put("OriginDuration", parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            // The same "Rotation" key as setRotation, so this overwrites any rotation set before.
            put("Rotation", parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
        } catch (RuntimeException e) {
            // An unreadable file keeps its path and length only.
        } finally {
            try {
                // Sits in finally so the native retriever is freed on every path, even after a
                // failed read.
                retriever.release();
            } catch (Exception e) {
                // Nothing more to free.
            }
        }
        return this;
    }

    private static int parseInt(String value) {
        try {
            // " 90 " gives 90, while null or text that is not a number gives 0.
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getOriginDuration() {
        // Milliseconds, as MediaMetadataRetriever reports the duration. 0 when loadVideo never ran
        // or could not read the file.
        return mJson.optLong("OriginDuration", 0);
    }

    public int getOriginWidth() {
        return mJson.optInt("OriginWidth", 0);
    }

    public int getOriginVideoWidth() {
        return getOriginWidth();
    }

    public int getOriginHeight() {
        return mJson.optInt("OriginHeight", 0);
    }

    public int getOriginVideoHeight() {
        return getOriginHeight();
    }

    public long getOriginLength() {
        return mJson.optLong("OriginFileLength", 0);
    }

    public long getOriginFileLength() {
        return getOriginLength();
    }

    // The output.

    public VideoContext setWidth(int width) {
        return put("Width", width);
    }

    public VideoContext setVideoWidth(int width) {
        return setWidth(width);
    }

    public VideoContext setHeight(int height) {
        return put("Height", height);
    }

    public VideoContext setVideoHeight(int height) {
        return setHeight(height);
    }

    public VideoContext setRotation(int rotation) {
        return put("Rotation", rotation);
    }

    public VideoContext setDuration(long duration) {
        return put("Duration", duration);
    }

    public double getDurationValue() {
        // Stored as a long and read back as a double, with 0 when missing.
        return mJson.optDouble("Duration", 0);
    }

    public VideoContext setFileLength(long length) {
        return put("FileLength", length);
    }

    public VideoContext setSourceFileLength(long length) {
        return setFileLength(length);
    }

    public VideoContext setScale(float scale) {
        // The float is widened to a double before it is stored. getScale narrows it back and gives
        // 0 when the key is missing.
        return put("Scale", (double) scale);
    }

    public float getScale() {
        return (float) mJson.optDouble("Scale", 0);
    }

    public VideoContext setEncodeConfigId(int id) {
        return put("EncodeConfigId", id);
    }

    public String getEncoder() {
        return mJson.optString("Encoder", null);
    }

    public String getEncodeInfo() {
        return getEncoder();
    }

    public VideoContext setExifInfo(ExifInfo exifInfo) {
        // Stores ExifInfo's own tag object, not a copy. A null ExifInfo removes "Exif".
        return put("Exif", exifInfo != null ? exifInfo.toJson() : null);
    }

    // Camera and recorder.

    public VideoContext setCameraId(String cameraId) {
        return put("CameraId", cameraId);
    }

    public VideoContext setFrontCamera(boolean front) {
        return put("FrontCamera", front);
    }

    public VideoContext setCameraType(Object cameraType) {
        return put("CameraType", cameraType);
    }

    public VideoContext setCameraParams(Object params) {
        return put("CameraParams", params);
    }

    public String getCameraInfo() {
        // A new object is built on each call. JSONObject.put with a null value drops the name, so
        // keys missing from the context are left out of the result.
        JSONObject camera = new JSONObject();
        try {
            camera.put("id", mJson.opt("CameraId"));
            camera.put("front", mJson.opt("FrontCamera"));
            camera.put("type", mJson.opt("CameraType"));
            camera.put("params", mJson.opt("CameraParams"));
        } catch (JSONException e) {
            // The names are not null.
        }
        return camera.toString();
    }

    public String getPhotoInfo() {
        JSONObject photo = new JSONObject();
        try {
            photo.put("count", mJson.opt("PhotoCount"));
            // The same rule as getCameraInfo applies: a missing count or Exif is left out.
            photo.put("exif", mJson.opt("Exif"));
        } catch (JSONException e) {
            // The names are not null.
        }
        return photo.toString();
    }

    public VideoContext setRecorderTag(String tag) {
        return put("Recorder", tag);
    }

    public String getRecorder() {
        return mJson.optString("Recorder", null);
    }

    public String getRecorderInfo() {
        return getRecorder();
    }

    public VideoContext setBitrate(int bitrate) {
        return put("Bitrate", bitrate);
    }

    public VideoContext setFps(double fps) {
        return put("RealFps", fps);
    }

    public double getRealFps() {
        return mJson.optDouble("RealFps", 0);
    }

    public VideoContext setSeparate(int count) {
        return put("Separate", count);
    }

    public VideoContext setSeparateCount(int count) {
        return setSeparate(count);
    }

    public VideoContext setSameFrameLayoutType(int type) {
        return put("SameFrameLayoutType", type);
    }

    /** Starts a recording: notes when it began. */
    public VideoContext prepare() {
        // Wall-clock milliseconds. release removes this key again.
        return put("RecordStartTime", System.currentTimeMillis());
    }

    /** Ends a recording; what it wrote stays. */
    public VideoContext release() {
        // The collector stops first. Its readings and every other key the recording wrote stay.
        sensorCollector.stop();
        return remove("RecordStartTime");
    }

    /** Forgets everything the recording wrote, for the next one. */
    public VideoContext reset() {
        // Matches resetRecordInfo, under a second name.
        return resetRecordInfo();
    }

    public VideoContext resetRecordInfo() {
        // Clears the camera, recorder, magic-face and beauty-engine keys. Output, file, edit and
        // music keys stay; resetEditInfo and resetDecorationInfo clear those.
        return remove("CameraId", "FrontCamera", "CameraType", "CameraParams", "Recorder", "Bitrate",
            "RealFps", "Separate", "SameFrameLayoutType", "RecordStartTime", "MagicFaces", "BeautyEngine",
            "BeautifyConfig");
    }

    // Beauty and filters.

    public VideoContext setBeautyEngine(String engine) {
        return put("BeautyEngine", engine);
    }

    public String getBeautyType() {
        return mJson.optString("BeautyEngine", null);
    }

    public VideoContext setBeautifyConfig(String config) {
        return put("BeautifyConfig", config);
    }

    public VideoContext setBeautyEnabled(boolean enabled) {
        return put("BeautyEnabled", enabled);
    }

    public VideoContext setBeautyLevel(float level) {
        // Widened to a double like Scale. getBeautyLevel gives 0 when the key is missing.
        return put("BeautyLevel", (double) level);
    }

    public VideoContext setBeautyIntensity(float intensity) {
        return setBeautyLevel(intensity);
    }

    public float getBeautyLevel() {
        return (float) mJson.optDouble("BeautyLevel", 0);
    }

    public VideoContext setFilterName(String name) {
        return put("Filter", name);
    }

    public VideoContext setFilterLevel(float level) {
        return put("FilterLevel", (double) level);
    }

    public VideoContext setFilterIntensity(float intensity) {
        return setFilterLevel(intensity);
    }

    /** The filters applied, one name each: the one of the work and those of its clips. */
    public JSONArray getFilters() {
        JSONArray filters = new JSONArray();
        // The work's own filter comes first, then each clip's in array order. Clips without a
        // filter add nothing: a work "a" with clips "b" and none gives ["a","b"]. The clips are
        // read from the subContexts field, so changes not yet written back by toString are
        // included.
        if (mJson.has("Filter")) {
            filters.put(mJson.optString("Filter"));
        }
        for (VideoContext sub : parseSubContexts(subContexts)) {
            if (sub.mJson.has("Filter")) {
                filters.put(sub.mJson.optString("Filter"));
            }
        }
        return filters;
    }

    public VideoContext setBorderName(String name) {
        return put("Border", name);
    }

    public VideoContext setEffectName(String name) {
        return put("Effect", name);
    }

    public String getEffect() {
        return mJson.optString("Effect", null);
    }

    public VideoContext setEffects(Object effects) {
        return put("Effects", effects);
    }

    // Magic faces and emojis.

    public VideoContext setMagicFaces(JSONArray faces) {
        return put("MagicFaces", faces);
    }

    public VideoContext setMagicEmojis(JSONArray emojis) {
        return put("MagicEmoji", emojis);
    }

    public VideoContext addMagicEmoji(JSONObject emoji) {
        // A missing array is created and stored first. Because put keeps that very array, the add
        // below reaches mJson. A key holding a non-array value is replaced.
        JSONArray emojis = mJson.optJSONArray("MagicEmoji");
        if (emojis == null) {
            emojis = new JSONArray();
            put("MagicEmoji", emojis);
        }
        emojis.put(emoji);
        return this;
    }

    public JSONArray getMagicEmojiArray() {
        return mJson.optJSONArray("MagicEmoji");
    }

    // Music.

    public VideoContext setMusicName(String name) {
        return put("MusicName", name);
    }

    public VideoContext setMusicId(String id) {
        return put("MusicId", id);
    }

    public VideoContext setMusicUrl(String url) {
        return put("MusicUrl", url);
    }

    public String getMusic() {
        String name = mJson.optString("MusicName", null);
        // The name is preferred, then the id, then null.
        return name != null ? name : mJson.optString("MusicId", null);
    }

    public VideoContext setMusicInfo(JSONObject music) {
        return put("Music", music);
    }

    public VideoContext setLocalMusic(JSONObject music) {
        // MusicOnline is set even when music is null, while a null music removes "Music".
        put("MusicOnline", false);
        return put("Music", music);
    }

    public VideoContext setOnlineMusic(JSONObject music) {
        put("MusicOnline", true);
        return put("Music", music);
    }

    public VideoContext setOnlineMusicInfo(JSONObject music) {
        return setOnlineMusic(music);
    }

    public VideoContext mergeMusicJson(JSONObject music) {
        // Earlier "Music" keys that the given object lacks are kept.
        return merge("Music", music);
    }

    public JSONObject getMusicJson() {
        return mJson.optJSONObject("Music");
    }

    public VideoContext setMusicFlag(boolean flag) {
        return put("MusicFlag", flag);
    }

    public VideoContext setMusicForeground(boolean foreground) {
        return put("MusicForeground", foreground);
    }

    public VideoContext setUseOriginAudio(boolean use) {
        return put("OriginalAudio", use);
    }

    public VideoContext setOriginalAudioEnabled(boolean enabled) {
        return setUseOriginAudio(enabled);
    }

    public VideoContext setLyricsText(String lyrics) {
        return put("Lyrics", lyrics);
    }

    public boolean isBeatEnabled() {
        // Gives false when the key is missing.
        return mJson.optBoolean("BeatEnabled", false);
    }

    // Edits.

    public VideoContext setEditorVersion(String version) {
        return put("EditorVersion", version);
    }

    public String getEditorVersion() {
        return mJson.optString("EditorVersion", null);
    }

    public VideoContext setOverlayText(String text) {
        return put("OverlayText", text);
    }

    public VideoContext setAllFrameTexts(Object texts) {
        return put("AllFrameTexts", texts);
    }

    public VideoContext setTextInfo(String text) {
        return put("TextInfo", text);
    }

    public VideoContext setEditTexts(Object texts) {
        return put("EditTexts", texts);
    }

    public VideoContext setEditStickers(Object stickers) {
        return put("EditStickers", stickers);
    }

    public VideoContext setEditMagic(Object magic) {
        return put("EditMagic", magic);
    }

    /** The spans cut out of the video, as the v3 editor's cut panel made them. */
    public VideoContext setCutInfo(Object cutInfo) {
        return put("CutInfo", cutInfo);
    }

    public VideoContext setEditExtraInfo(String info) {
        return put("EditExtraInfo", info);
    }

    public VideoContext resetEditInfo() {
        // Clears filter, beauty-level, border, effect, text, sticker and lyrics keys. BeautyEngine
        // and BeautifyConfig belong to resetRecordInfo instead.
        return remove("Filter", "FilterLevel", "BeautyLevel", "BeautyEnabled", "Border", "Effect", "Effects",
            "OverlayText", "AllFrameTexts", "TextInfo", "EditTexts", "EditStickers", "EditMagic",
            "EditExtraInfo", "Lyrics");
    }

    public VideoContext resetDecorationInfo() {
        // Clears every music key and MagicEmoji. MagicFaces is cleared by resetRecordInfo.
        return remove("Music", "MusicOnline", "MusicName", "MusicId", "MusicUrl", "MusicFlag",
            "MusicForeground", "OriginalAudio", "MagicEmoji");
    }

    // Extra key and value a page passes along.

    public VideoContext mergeExtra(JSONObject extra) {
        // Adds the given names to any already in "Extra" and overwrites equal names.
        return merge("Extra", extra);
    }

    public VideoContext resetExtraInfo() {
        return remove("Extra");
    }

    /** The first key of the extra object, or null. */
    public String getExtraKey() {
        JSONObject extra = mJson.optJSONObject("Extra");
        if (extra == null) {
            return null;
        }
        Iterator<String> keys = extra.keys();
        // Takes the first name the key iterator gives. With several extras, which one that is
        // rests on JSONObject's key order.
        return keys.hasNext() ? keys.next() : null;
    }

    public String getExtraValue() {
        String key = getExtraKey();
        // The key comes from the object just read, so optString finds it. A non-string value comes
        // back as its string form.
        return key != null ? mJson.optJSONObject("Extra").optString(key) : null;
    }

    /** Marks the context complete: the time it was written. */
    public VideoContext commit() {
        // Wall-clock milliseconds of the commit. A second commit overwrites it.
        return put("CommitTime", System.currentTimeMillis());
    }

    /** The EXIF tags of a picture that tell how it was taken. */
    public static final class ExifInfo {
        /**
         * Only these eight tags are read.
         */
        private static final String[] TAGS = {ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_IMAGE_WIDTH,
            ExifInterface.TAG_IMAGE_LENGTH, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LONGITUDE};
        private final JSONObject tags = new JSONObject();

        /** The tags present in the file; an unreadable file gives none. */
        public static ExifInfo parseFromFile(File file) {
            ExifInfo info = new ExifInfo();
            try {
                // The constructor throws IOException for an unreadable file, and the catch then
                // leaves the info with no tags.
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                for (String tag : TAGS) {
                    String value = exif.getAttribute(tag);
                    // Tags missing from the file are skipped, so the JSON holds only the ones
                    // present.
                    if (value != null) {
                        info.tags.put(tag, value);
                    }
                }
            } catch (IOException | JSONException e) {
                // No tags.
            }
            return info;
        }

        JSONObject toJson() {
            // Returns the live object, not a copy.
            return tags;
        }
    }
}
