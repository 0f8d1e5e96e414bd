/*
 * Turns one JSON object into a Photo by first filling a PhotoPayload field by field, mostly
 * through the Gson context for nested types, and then deriving the Photo's display fields from
 * that payload. The Photo is constructed around the payload before any payload field is set.
 * Derived values include the effective type, the first usable thumbnail, cover and play URLs, a
 * normalized hashtag and a formatted distance string. When no thumbnail list, or for images no
 * cover list, is present, a "#"-prefixed local .jpg path built from the photo title is used
 * instead.
 */
package com.velbeno.gifshow.entity.transfer;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.DuetInfo;
import com.velbeno.gifshow.entity.Hashtag;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.utils.JsonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the raw JsonDeserializer interface, so deserialize is declared to return Object even
 * though the value it builds is always a Photo.
 */
public final class PhotoJsonDeserializer implements JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The cast requires the element to be a JSON object; an array or primitive here throws
        // ClassCastException.
        JsonObject jsonObj = (JsonObject) json;
        PhotoPayload photoPayload = new PhotoPayload();
        Photo photoToInsert = new Photo(photoPayload);
        // Without a nested "user" object, the whole photo object is handed to the User
        // deserializer, so user fields are then read from the top level next to the photo fields.
        if (JsonUtils.has(jsonObj, "user")) {
            photoPayload.user = (User) context.deserialize(JsonUtils.get(jsonObj, "user"), User.class);
        } else {
            photoPayload.user = (User) context.deserialize(jsonObj, User.class);
        }
        // A missing "type" becomes 0, which later makes the effective type come from
        // extParams.mtype.
        photoPayload.type = JsonUtils.getInt(jsonObj, "type", 0);
        if (JsonUtils.has(jsonObj, "ext_params")) {
            photoPayload.extParams = (PhotoPayload.ExtParams) context.deserialize(JsonUtils.get(jsonObj, "ext_params"), PhotoPayload.ExtParams.class);
        }
        photoPayload.viewCount = JsonUtils.getInt(jsonObj, "view_count", 0);
        photoPayload.likeCount = JsonUtils.getInt(jsonObj, "like_count", 0);
        photoPayload.commentCount = JsonUtils.getInt(jsonObj, "comment_count", 0);
        photoPayload.photoId = JsonUtils.getString(jsonObj, "photo_id", "");
        photoPayload.caption = JsonUtils.getString(jsonObj, "caption", "");
        if (JsonUtils.has(jsonObj, "cover_thumbnail_urls")) {
            photoPayload.coverThumbnailUrls = (CdnInfo[]) context.deserialize(JsonUtils.get(jsonObj, "cover_thumbnail_urls"), new TypeToken<CdnInfo[]>() {
            }.getType());
        }
        if (JsonUtils.has(jsonObj, "cover_urls")) {
            photoPayload.coverUrls = (CdnInfo[]) context.deserialize(JsonUtils.get(jsonObj, "cover_urls"), new TypeToken<CdnInfo[]>() {
            }.getType());
        }
        if (JsonUtils.has(jsonObj, "main_mv_urls")) {
            photoPayload.mainMvUrls = (CdnInfo[]) context.deserialize(JsonUtils.get(jsonObj, "main_mv_urls"), new TypeToken<CdnInfo[]>() {
            }.getType());
        }
        if (JsonUtils.has(jsonObj, "main_mv_urls_h265")) {
            photoPayload.mainMvUrlsH265 = (CdnInfo[]) context.deserialize(JsonUtils.get(jsonObj, "main_mv_urls_h265"), new TypeToken<CdnInfo[]>() {
            }.getType());
        }
        photoPayload.timestamp = JsonUtils.getLong(jsonObj, "timestamp");
        photoPayload.time = JsonUtils.getString(jsonObj, "time", "");
        photoPayload.photoStatus = JsonUtils.getInt(jsonObj, "photo_status", 0);
        if (JsonUtils.has(jsonObj, "location")) {
            photoPayload.location = (PhotoPayload.Location2) context.deserialize(JsonUtils.get(jsonObj, "location"), PhotoPayload.Location2.class);
        }
        photoPayload.source = JsonUtils.getString(jsonObj, "source", "");
        photoPayload.expTag = JsonUtils.getString(jsonObj, "exp_tag", "");
        photoPayload.usD = JsonUtils.getInt(jsonObj, "us_d", 0);
        photoPayload.usC = JsonUtils.getInt(jsonObj, "us_c", 0);
        photoPayload.recoReason = JsonUtils.getString(jsonObj, "reco_reason", "");
        photoPayload.llsid = JsonUtils.getLong(jsonObj, "llsid");
        if (JsonUtils.has(jsonObj, "poi")) {
            photoPayload.poi = (PoiResponse.Poi) context.deserialize(JsonUtils.get(jsonObj, "poi"), PoiResponse.Poi.class);
        }
        if (JsonUtils.has(jsonObj, "hosts")) {
            photoPayload.hosts = (List) context.deserialize(JsonUtils.get(jsonObj, "hosts"), new TypeToken<List<String>>() {
            }.getType());
        }
        photoPayload.liked = JsonUtils.getInt(jsonObj, "liked", 0);
        photoPayload.reportDisabled = JsonUtils.getBoolean(jsonObj, "report_disabled", false);
        if (JsonUtils.has(jsonObj, "tags")) {
            photoPayload.tags = (List) context.deserialize(JsonUtils.get(jsonObj, "tags"), new TypeToken<List<Hashtag>>() {
            }.getType());
        }
        photoPayload.hasMusicTag = JsonUtils.getBoolean(jsonObj, "hasMusicTag", false);
        photoPayload.hasMagicFaceTag = JsonUtils.getBoolean(jsonObj, "hasMagicFaceTag", false);
        photoPayload.tagHashType = JsonUtils.getInt(jsonObj, "tag_hash_type", 0);
        photoPayload.position = JsonUtils.getInt(jsonObj, "position", 0);
        if (JsonUtils.has(jsonObj, "music")) {
            photoPayload.music = (Music) context.deserialize(JsonUtils.get(jsonObj, "music"), Music.class);
        }
        if (JsonUtils.has(jsonObj, "magicFace")) {
            photoPayload.magicFace = (MagicEmoji.MagicFace) context.deserialize(JsonUtils.get(jsonObj, "magicFace"), MagicEmoji.MagicFace.class);
            // PhotoJsonSerializer writes the face alone; the detail's label lists magicFaces
            photoPayload.magicFaces = Collections.singletonList(photoPayload.magicFace);
        }
        // Runs after the "magicFace" branch, so when both keys are present this list replaces the
        // singleton list built above.
        if (JsonUtils.has(jsonObj, "magicFaces")) {
            photoPayload.magicFaces = (List) context.deserialize(JsonUtils.get(jsonObj, "magicFaces"), new TypeToken<List<MagicEmoji.MagicFace>>() {
            }.getType());
        }
        if (JsonUtils.has(jsonObj, "forward_stats_params")) {
            photoPayload.forwardStatsParams = (HashMap) context.deserialize(JsonUtils.get(jsonObj, "forward_stats_params"), new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        if (JsonUtils.has(jsonObj, "comments")) {
            photoPayload.comments = (List) context.deserialize(JsonUtils.get(jsonObj, "comments"), new TypeToken<List<Comment>>() {
            }.getType());
        }
        if (JsonUtils.has(jsonObj, "likers")) {
            photoPayload.likers = (List) context.deserialize(JsonUtils.get(jsonObj, "likers"), new TypeToken<List<User>>() {
            }.getType());
        }
        photoPayload.inappropriate = JsonUtils.getBoolean(jsonObj, "inappropriate", false);
        // Defaults to null rather than the empty string used for most other string fields here.
        photoPayload.displayTime = JsonUtils.getString(jsonObj, "displayTime", null);
        photoPayload.hated = JsonUtils.getInt(jsonObj, "hated", 0);
        photoPayload.shareInfo = JsonUtils.getString(jsonObj, "share_info", "");
        // Like displayTime, an absent share token stays null instead of becoming empty.
        photoPayload.shareToken = JsonUtils.getString(jsonObj, "share_token", null);
        photoPayload.forbidShare = JsonUtils.getBoolean(jsonObj, "forbid_share", false);
        photoPayload.showTip = JsonUtils.getBoolean(jsonObj, "show_tip", false);
        photoPayload.compactBarrage = JsonUtils.getBoolean(jsonObj, "compact_barrage", false);
        if (JsonUtils.has(jsonObj, "duet")) {
            photoPayload.duet = (DuetInfo) context.deserialize(JsonUtils.get(jsonObj, "duet"), DuetInfo.class);
        }
        int rawType = photoPayload.type;
        // Types 0, 1 and any negative value defer to extParams.mtype; for example type 1 with
        // mtype 3 yields 3, while type 5 stays 5. The Photo's type must be set here because
        // isImage is checked below.
        photoToInsert.type = (rawType <= 0 || rawType == 1) ? photoPayload.extParams.mtype : rawType;
        // Takes the first entry that is non-null with a non-empty url, trimmed; for example [null,
        // {url:""}, {url:" a "}] gives "a". If no entry qualifies, thumbnailPath keeps whatever
        // value it had.
        if (photoPayload.coverThumbnailUrls != null && photoPayload.coverThumbnailUrls.length > 0) {
            CdnInfo[] thumbnailUrls = photoPayload.coverThumbnailUrls;
            int thumbnailCount = thumbnailUrls.length;
            int thumbnailIndex = 0;
            while (true) {
                if (thumbnailIndex >= thumbnailCount) {
                    break;
                }
                CdnInfo thumbnailCdn = thumbnailUrls[thumbnailIndex];
                if (thumbnailCdn == null || TextUtils.isEmpty(thumbnailCdn.url)) {
                    thumbnailIndex++;
                } else {
                    photoToInsert.thumbnailPath = thumbnailCdn.url.trim();
                    break;
                }
            }
        }
        // The local fallback applies only when the array is absent or empty; a non-empty array
        // whose entries are all unusable leaves thumbnailPath untouched.
        if ((photoPayload.coverThumbnailUrls == null || photoPayload.coverThumbnailUrls.length <= 0) && TextUtils.isEmpty(photoToInsert.thumbnailPath)) {
            photoToInsert.thumbnailPath = buildCoverPath(photoToInsert);
        }
        // Same first-usable-entry scan as for thumbnails, applied to the cover list.
        if (photoPayload.coverUrls != null && photoPayload.coverUrls.length > 0) {
            CdnInfo[] coverUrls = photoPayload.coverUrls;
            int coverCount = coverUrls.length;
            int coverIndex = 0;
            while (true) {
                if (coverIndex >= coverCount) {
                    break;
                }
                CdnInfo coverUrl = coverUrls[coverIndex];
                if (coverUrl == null || TextUtils.isEmpty(coverUrl.url)) {
                    coverIndex++;
                } else {
                    photoToInsert.coverUrl = coverUrl.url.trim();
                    break;
                }
            }
        }
        // Only image photos get the local fallback cover, and only when the cover list is absent
        // or empty and no cover URL was found.
        if (photoToInsert.isImage() && (photoPayload.coverUrls == null || photoPayload.coverUrls.length <= 0)) {
            if (TextUtils.isEmpty(photoToInsert.coverUrl)) {
                photoToInsert.coverUrl = buildCoverPath(photoToInsert);
            }
        }
        // Picks the play URL from the first usable entry of the main list; the H265 list is read
        // into the payload but not used for playUrl.
        if (photoPayload.mainMvUrls != null && photoPayload.mainMvUrls.length > 0) {
            CdnInfo[] mainMvUrls = photoPayload.mainMvUrls;
            int mainMvCount = mainMvUrls.length;
            int mainMvIndex = 0;
            while (true) {
                if (mainMvIndex >= mainMvCount) {
                    break;
                }
                CdnInfo mainMvUrl = mainMvUrls[mainMvIndex];
                if (mainMvUrl == null || TextUtils.isEmpty(mainMvUrl.url)) {
                    mainMvIndex++;
                } else {
                    photoToInsert.playUrl = mainMvUrl.url.trim();
                    break;
                }
            }
        }
        // The tag is prefixed with "#" before normalization, so the stored hashtag carries the
        // marker that StringUtils.normalize receives.
        photoToInsert.hashtag = StringUtils.normalize("#" + photoPayload.extParams.tag);
        // Distance comes in meters; shown in miles or kilometers depending on the unit setting
        long distance = (long) photoPayload.location.distance;
        String unit;
        if (Photo.sBootValue == 1) {
            unit = "mile";
            // Dividing meters by 1.609344 gives thousandths of a mile, so the later division by
            // 1000 yields miles; for example 5000 m becomes 3106, then 3.106, shown as "3.1 mile".
            distance = (long) (distance / 1.609344);
        } else {
            unit = "km";
        }
        // Values below 200 in the current unit are raised to 0.1, so a distance of 0 m shows "0.1
        // km" instead of "0.0 km".
        float displayDistance = distance / 1000.0f;
        if (distance < 200L) {
            displayDistance = 0.1f;
        }
        // Anything over 100 skips formatting and takes a fixed string; for example 150000 m gives
        // 150.0 and so ">100.0km".
        if (displayDistance > 100.0f) {
            photoToInsert.distance = ">100.0km";
        } else {
            // String.format uses the default locale, so the decimal separator may be a comma on
            // some devices; for example 2500 m gives "2.5 km" in an English locale.
            photoToInsert.distance = String.format("%.1f %s", Float.valueOf(displayDistance), unit);
        }
        // Timestamp and caption are copied unchanged from the payload onto the Photo.
        photoToInsert.timestamp = photoPayload.timestamp;
        photoToInsert.caption = photoPayload.caption;
        return photoToInsert;
    }

    /**
     * Combines the application files directory, the photo's title and a ".jpg" suffix through
     * FileUtils.getFile and prefixes the absolute path with "#". Both the thumbnail and the image
     * cover fallbacks use this value, so the two are equal whenever both fall back.
     */
    private static String buildCoverPath(Photo photo) {
        String path = photo.getTitle();
        File file = FileUtils.getFile(GifshowApplication.filesDir, path, ".jpg");
        return "#" + file.getAbsolutePath();
    }
}
