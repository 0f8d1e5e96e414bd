/*
 * Turns a Photo into the JSON object that PhotoPayload reads, using the same key names as its
 * @SerializedName fields. Top-level keys are written straight onto one object, while two nested
 * objects are filled separately and attached near the end under "ext_params" and "location".
 * Arrays, lists and other objects go through the serialization context, so any adapters registered
 * with the Gson instance apply to them. Most optional parts are written only when present; scalar
 * fields are always written.
 */
package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.utility.StringUtils;

import java.lang.reflect.Type;

/**
 * Writes a Photo into the JSON layout of PhotoPayload.
 */
public final class PhotoJsonSerializer implements JsonSerializer {
    @Override
    public final JsonElement serialize(Object src, Type type, JsonSerializationContext typeOfSrc) {
        // The cast assumes this serializer is registered only for Photo; any other source type
        // throws ClassCastException. photo.meta, meta.user, meta.extParams and meta.location are
        // read without null checks, so each must be set.
        Photo photo = (Photo) src;
        JsonObject object = new JsonObject();
        // meta becomes "ext_params" and location becomes "location"; both are attached only after
        // all their properties are added.
        JsonObject meta = new JsonObject();
        JsonObject location = new JsonObject();
        object.addProperty("photo_id", photo.getTitle());
        object.addProperty("user_id", photo.getUserId());
        object.addProperty("user_sex", photo.meta.user.getSex());
        object.addProperty("user_name", photo.getUserName());
        object.addProperty("privacy", Boolean.valueOf(photo.meta.user.privateUser));
        object.addProperty("headurl", photo.meta.user.getAvatar());
        object.add("headurls", typeOfSrc.serialize(photo.meta.user.getAvatars()));
        // Flags are written as 1/0 integers rather than JSON booleans, e.g. a followed author
        // gives "isFollowed": 1.
        object.addProperty("isFollowed", Integer.valueOf(photo.meta.user.isFollowing() ? 1 : 0));
        // Inverted on purpose against the flag: a visible photo gives "photo_status": 0, and a
        // hidden one gives 1.
        object.addProperty("photo_status", Integer.valueOf(photo.isPhotoVisible() ? 0 : 1));
        object.add("main_mv_urls", typeOfSrc.serialize(photo.meta.mainMvUrls));
        object.add("main_mv_urls_h265", typeOfSrc.serialize(photo.getImages()));
        object.add("cover_urls", typeOfSrc.serialize(photo.meta.coverUrls));
        object.add("cover_thumbnail_urls", typeOfSrc.serialize(photo.meta.coverThumbnailUrls));
        object.addProperty("caption", photo.meta.caption);
        object.addProperty("timestamp", Long.valueOf(photo.timestamp));
        object.addProperty("view_count", Integer.valueOf(photo.meta.viewCount));
        object.addProperty("like_count", Integer.valueOf(photo.meta.likeCount));
        object.addProperty("comment_count", Integer.valueOf(photo.meta.commentCount));
        meta.addProperty("interval", Integer.valueOf(photo.meta.extParams.interval));
        meta.addProperty("w", Integer.valueOf(photo.getWidth()));
        meta.addProperty("h", Integer.valueOf(photo.getHeight()));
        meta.addProperty("color", StringUtils.emptyIfNull(photo.meta.extParams.color));
        meta.addProperty("mtype", Integer.valueOf(photo.type));
        meta.addProperty("kwaikoin", Long.valueOf(photo.getDuration()));
        // "atlas" is added only for the two author types tested here; otherwise the key is absent
        // and a PhotoPayload read from this JSON keeps atlas null.
        if (Photo.isAuthorTypeTwo(photo) || Photo.isAuthorTypeOne(photo)) {
            meta.add("atlas", typeOfSrc.serialize(photo.getExtraInfo()));
        }
        // The double distance is cast to long, dropping the fraction: 2.7 becomes 2.
        location.addProperty("distance", Long.valueOf((long) photo.meta.location.distance));
        location.addProperty("city", photo.meta.location.city);
        location.addProperty("title", photo.meta.location.title);
        object.add("ext_params", meta);
        object.add("location", location);
        object.addProperty("liked", Integer.valueOf(photo.isLiked() ? 1 : 0));
        object.addProperty("source", photo.meta.source);
        object.addProperty("exp_tag", photo.meta.expTag);
        object.addProperty("reco_reason", photo.meta.recoReason);
        object.addProperty("us_d", Integer.valueOf(photo.meta.usD));
        object.addProperty("us_c", Integer.valueOf(photo.meta.usC));
        object.addProperty("tag_hash_type", Integer.valueOf(photo.meta.tagHashType));
        object.addProperty("hasMusicTag", Boolean.valueOf(photo.meta.hasMusicTag));
        object.addProperty("llsid", Long.valueOf(photo.meta.llsid));
        object.addProperty("hasMagicFaceTag", Boolean.valueOf(photo.meta.hasMagicFaceTag));
        object.addProperty("position", Integer.valueOf(photo.meta.position));
        object.addProperty("inappropriate", Boolean.valueOf(photo.meta.inappropriate));
        object.addProperty("displayTime", photo.meta.displayTime);
        // Tags, music, magic face, poi, hosts, comments and likers are skipped when null, so the
        // key is missing rather than present.
        if (photo.meta.tags != null) {
            object.add("tags", typeOfSrc.serialize(photo.meta.tags));
        }
        if (photo.meta.music != null) {
            object.add("music", typeOfSrc.serialize(photo.meta.music));
        }
        if (photo.getMagicEmoji() != null) {
            object.add("magicFace", typeOfSrc.serialize(photo.getMagicEmoji()));
        }
        // Unlike the optional parts above, forward_stats_params is serialized without a null
        // check.
        object.add("forward_stats_params", typeOfSrc.serialize(photo.meta.forwardStatsParams));
        if (photo.meta.poi != null) {
            object.add("poi", typeOfSrc.serialize(photo.meta.poi));
        }
        if (photo.meta.hosts != null) {
            object.add("hosts", typeOfSrc.serialize(photo.meta.hosts));
        }
        if (photo.getSubtitles() != null) {
            object.add("comments", typeOfSrc.serialize(photo.getSubtitles()));
        }
        if (photo.getTags() != null) {
            object.add("likers", typeOfSrc.serialize(photo.getTags()));
        }
        // "hated" is 1 when isPrivate() is true and 0 otherwise.
        object.addProperty("hated", Integer.valueOf(!photo.isPrivate() ? 0 : 1));
        object.addProperty("share_info", photo.meta.shareInfo);
        object.addProperty("share_token", photo.meta.shareToken);
        return object;
    }
}
