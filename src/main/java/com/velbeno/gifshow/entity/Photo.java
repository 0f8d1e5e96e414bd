/*
 * Wraps a PhotoPayload with list-level fields (type, urls, caption, status) and transient UI state
 * that writeToParcel skips. Most accessors read or write fields of that payload, so every Photo
 * holding the same payload sees the same likes, privacy and counts. Like and privacy changes are
 * linked: liking a private work makes it public, and making a liked work private unlikes it.
 * Equality and hashing follow the payload's photoId. The CDN helpers join the atlas host list with
 * its paths to give full image urls.
 */
package com.velbeno.gifshow.entity;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.diff.ContentComparable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class Photo implements Parcelable, ContentComparable {

    /**
     * Read once from AppPreferences when the class is first loaded; later preference changes do
     * not reach it unless it is assigned again.
     */
    public static int sBootValue = AppPreferences.getUnits();

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * Final, so a Photo never switches payload, and copyFrom refreshes the payload's fields in
     * place instead. Nearly every accessor dereferences it, so it must be non-null; only getTitle
     * and getDuration tolerate null.
     */
    public final PhotoPayload meta;

    public int type;

    public int pending;

    public long timestamp;

    public String caption;

    public String playUrl;

    public String coverUrl;

    public String shareUrl;

    /** Filled when a photo is read from JSON; not parcelled. */
    public transient String thumbnailPath;

    /**
     * Like the other transient fields, it is not written by writeToParcel, so a Photo rebuilt from
     * a parcel starts with it at its default.
     */
    public transient String hashtag;

    public transient String distance;

    public int status;

    public transient boolean selected;

    public transient boolean uploading;

    public transient int position;

    public transient PostWorkInfo postWorkInfo;

    /** 1 when the detail view fills the screen below the status bar, else 0; set by the detail presenter. */
    public transient int fullScreenFlag;

    private transient int lastIndex = -1;
    /**
     * The colour a cover shows while it loads: the payload's ARGB hex "color", transparent when
     * that is missing or unreadable.
     */
    public transient int placeholderColor;

    /** Set once the home grid has bound the photo's cover. */
    public transient boolean shown;

    /** Set when the photo was opened from a comment, so its page jumps to that comment. */
    public transient boolean fromComment;

    /**
     * Reads in the order writeToParcel writes: meta, type, timestamp, caption, play, cover and
     * share urls, status, then pending. The placeholder colour is not parcelled but derived again
     * from meta.
     */
    protected Photo(Parcel source) {
        meta = source.readParcelable(PhotoPayload.class.getClassLoader());
        type = source.readInt();
        timestamp = source.readLong();
        caption = source.readString();
        playUrl = source.readString();
        coverUrl = source.readString();
        shareUrl = source.readString();
        status = source.readInt();
        pending = source.readInt();
        placeholderColor = readPlaceholderColor(meta);
    }

    /**
     * The payload is kept by reference, not copied, so changes made through this Photo show in
     * anything else holding it.
     */
    public Photo(PhotoPayload photo) {
        meta = photo;
        placeholderColor = readPlaceholderColor(meta);
    }

    /**
     * Parses extParams.color as base 16 into a long and narrows it to int, so ff336699 gives an
     * opaque colour, while a six-digit value such as 336699 has alpha 0. A null meta, extParams or
     * colour, or non-hex text, throws a RuntimeException that maps to 0.
     */
    private static int readPlaceholderColor(PhotoPayload meta) {
        try {
            return (int) Long.parseLong(meta.extParams.color, 16);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(meta, flags);
        dest.writeInt(type);
        dest.writeLong(timestamp);
        dest.writeString(caption);
        dest.writeString(playUrl);
        dest.writeString(coverUrl);
        dest.writeString(shareUrl);
        dest.writeInt(this.status);
        dest.writeInt(pending);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean isLiked() {
        return meta.liked > 0;
    }

    /**
     * Returns at once when the state already matches. The like count moves by one and never drops
     * below 0: likeCount 5 with an empty likers list becomes 6 on like, and 0 stays 0 on unlike.
     */
    public final void setLiked(boolean liked) {
        if (isLiked() == liked) {
            return;
        }

        // The current user is found by id only; on unlike, the first entry with that id is
        // removed.
        int index = -1;
        for (int i = 0; i < meta.likers.size(); ++i) {
            if (meta.likers.get(i).getId().equals(GifshowApplication.entityInfo.getId())) {
                index = i;
                break;
            }
        }

        // The current user is added only if the list already has entries or the work has no likes
        // at all, so a work with likes but an empty list keeps the list empty. contains uses
        // User.equals, which compares id, name and sex.
        if (liked && (meta.likers.size() > 0 || (meta.likers.size() == 0 && meta.likeCount == 0))) {
            if (!meta.likers.contains(GifshowApplication.entityInfo)) {
                meta.likers.add(GifshowApplication.entityInfo);
            }
        } else if (!liked && index >= 0 && index < meta.likers.size()) {
            meta.likers.remove(index);
        }

        meta.liked = liked ? 1 : 0;
        meta.likeCount = liked ? meta.likeCount + 1 : (meta.likeCount > 0 ? meta.likeCount - 1 : 0);
        // setPrivate(false) does not call back into this method, because it only unlikes when
        // asked to make the work private.
        if (liked && isPrivate()) {
            setPrivate(false);
        }
    }

    /**
     * 设置私密属性
     */
    public final void setPrivate(boolean isPrivate) {
        // Privacy is stored in meta.hated as 1 or 0. Making a liked work private calls
        // setLiked(false), which clears the like without changing privacy again.
        meta.hated = isPrivate ? 1 : 0;
        if (isLiked() && isPrivate) {
            setLiked(false);
        }
    }

    public final void setPlayId(String playId) {
        // Stored in meta.source, which getCacheKey uses as its last part.
        meta.source = playId;
    }

    public final boolean isPhotoVisible() {
        // photoStatus 0 is the only value treated as visible.
        return meta.photoStatus == 0;
    }

    /** The first of the cover's thumbnail urls, else the cover url. */
    public final String getCoverThumbnailUrl() {
        CdnInfo[] thumbnails = meta.coverThumbnailUrls;
        // Only the first thumbnail entry is used. A null or empty array falls back to coverUrl,
        // which may itself be null.
        return thumbnails != null && thumbnails.length > 0 ? thumbnails[0].url : coverUrl;
    }

    /** The url the work's video plays from (playUrl, filled from the payload). */
    public final String getVideoUrl() {
        return playUrl;
    }

    public final String getTitle() {
        // Returns the payload's photoId, which equals, hashCode, getCacheKey and inform use as the
        // work's id. A null meta gives an empty string.
        return meta == null ? "" : meta.photoId;
    }

    public final String getUserId() {
        return meta.user.getId();
    }

    public final String getUserName() {
        return meta.user.getName();
    }

    public final boolean isPrivate() {
        // Only hated == 1 counts as private; isPublic is its exact negation.
        return meta.hated == 1;
    }

    public final boolean isPending() {
        return pending == 1;
    }

    public final CdnInfo[] getImages() {
        // Returns an empty array rather than null when mainMvUrlsH265 is missing, so callers can
        // loop without a check.
        return meta.mainMvUrlsH265 == null ? new CdnInfo[]{} : meta.mainMvUrlsH265;
    }

    public final long getDuration() {
        // 0 when meta is missing; setDuration stores the value in meta.position.
        return meta == null ? 0 : meta.position;
    }

    public final Photo setDuration(int duration) {
        // Writes meta.position, the field getDuration reads, and returns this for chaining.
        meta.position = duration;
        return this;
    }

    public final void setFilterIndex(int filterIndex) {
        meta.commentCount = filterIndex;
    }

    public final int getWidth() {
        return meta.extParams.w;
    }

    public final int getHeight() {
        return meta.extParams.h;
    }

    public final float getAspectRatio() {
        // Height over width in floats: a work 720 wide and 1280 high gives about 1.78. A width of
        // 0 gives Infinity, or NaN when height is also 0, with no exception.
        return (float) getHeight() / (float) getWidth();
    }

    public final boolean isCacheable() {
        // Cacheable when the author's us_c is 0, or whenever the advanced privacy option is not
        // allowed, which overrides the author's setting.
        return meta.usC == 0 || !AppPreferences.isAllowAdvPrivateOption();
    }

    public final String getCacheKey() {
        // Joins user id, photoId and meta.source with underscores, using p0 when the source is
        // empty. For example, user 42, photo 9001 and no source give 42_9001_p0. A null id or
        // photoId is appended as the text null.
        return new StringBuilder().append(getUserId())
                .append("_")
                .append(getTitle())
                .append("_")
                .append(TextUtils.isEmpty(meta.source) ? "p0" : meta.source)
                .toString();
    }

    public final Comment[] getSubtitles() {
        // A fresh array built from meta.comments; later list changes do not show in it, though the
        // Comment objects are shared.
        return meta.comments.toArray(new Comment[meta.comments.size()]);
    }

    public final User[] getTags() {
        // A fresh array of meta.likers; the User objects themselves are shared with the payload.
        return meta.likers.toArray(new User[meta.likers.size()]);
    }

    public final MagicEmoji.MagicFace getMagicEmoji() {
        // A single magicFace wins over the list. Otherwise the list's first entry is returned, or
        // null when both are missing or empty.
        if (meta.magicFace != null) {
            return meta.magicFace;
        }
        if (meta.magicFaces != null && meta.magicFaces.size() > 0) {
            return meta.magicFaces.get(0);
        }
        return null;
    }

    /** Reports this work, as QUser.inform reports a user; a negative reason is left out. Blocks. */
    public final JSONObject inform(String token, int reason, String referer, String preReferer) {
        // The two requests differ only in whether reason is sent. Names and values are parallel
        // arrays, so each name must stay at the same position as its value.
        if (reason >= 0) {
            return ApiManager.getInstance().request("n/photo/report", new String[] { "token", "reason", "photo_id", "user_id", "referer", "pre_referer" }, new String[] { token, String.valueOf(reason), getTitle(), getUserId(), referer, preReferer });
        }
        return ApiManager.getInstance().request("n/photo/report", new String[] { "token", "photo_id", "user_id", "referer", "pre_referer" }, new String[] { token, getTitle(), getUserId(), referer, preReferer });
    }

    public final CharSequence getUserNameSpan(final String refer, final int color) {
        // Delegates to the author's User, passing this Photo so the span carries it.
        return meta.user.getNameSpan(refer, color, this);
    }

    public final CharSequence buildSpannable(final String refer, final int type) {
        return meta.user.buildClickableText(refer, type, this);
    }

    /**
     * Refreshes this payload field by field from another Photo's payload, since meta itself cannot
     * be replaced. Lists such as likers and tags are assigned by reference, so both Photos then
     * share them. Music is kept when the other payload has none, and the top-level timestamp is
     * re-synced from the payload's.
     */
    public final void copyFrom(Photo photo) {
        meta.user.followStatus = photo.meta.user.followStatus;
        meta.photoStatus = photo.meta.photoStatus;
        meta.liked = photo.meta.liked;
        meta.likers = photo.meta.likers;
        meta.commentCount = photo.meta.commentCount;
        meta.likeCount = photo.meta.likeCount;
        meta.time = photo.meta.time;
        meta.timestamp = photo.meta.timestamp;
        meta.displayTime = photo.meta.displayTime;
        meta.location = photo.meta.location;
        meta.expTag = photo.meta.expTag;
        meta.commentCount = photo.meta.commentCount;
        meta.poi = photo.meta.poi;
        meta.tags = photo.meta.tags;
        meta.llsid = photo.meta.llsid;
        meta.viewCount = photo.meta.viewCount;
        if (photo.meta.music != null) {
            meta.music = photo.meta.music;
        }
        timestamp = meta.timestamp;
    }

    public final boolean isImage() {
        // type holds a PhotoType's int code; only IMAGE matches here, as only LIVESTREAM does in
        // isLiveStream.
        return type == PhotoType.IMAGE.toInt();
    }

    /** The payload lists cover URLs of its own to try before the regular cover. */
    public final boolean hasCoverCandidates() {
        return meta.coverUrls != null && meta.coverUrls.length > 0;
    }

    /** The author lets the work be saved: its us_d (download) setting is 0, as us_c is for caching. */
    public final boolean isAllowSave() {
        return meta.usD == 0;
    }

    public final String getLiveStreamId() {
        return meta.liveStreamId;
    }

    public final boolean isLiveStream() {
        return type == PhotoType.LIVESTREAM.toInt();
    }

    /**
     * photo must be non-null. The value comes from extParams.atlas.type through getAuthorType.
     */
    public static boolean isAuthorTypeTwo(Photo photo) {
        return photo.getAuthorType() == 2;
    }

    public static boolean isAuthorTypeOne(Photo photo) {
        return photo.getAuthorType() == 1;
    }

    /**
     * 0 when extParams or atlas is missing, so both static checks then return false.
     */
    private int getAuthorType() {
        return (meta.extParams != null && meta.extParams.atlas != null) ? meta.extParams.atlas.type : 0;
    }

    /**
     * Defaults to 1 without atlas; a value of zero or below becomes 0.5.
     */
    public final float getCoverScale() {
        float volume = (meta.extParams != null && meta.extParams.atlas != null) ? meta.extParams.atlas.volume : 1f;
        if (volume <= 0) {
            volume = 0.5f;
        }
        return volume;
    }

    public final List<CdnInfo> getImageUrls(int index) {
        if (meta.extParams != null
                && meta.extParams.atlas != null
                && meta.extParams.atlas.cdnList != null
                && meta.extParams.atlas.list != null) {
            PhotoPayload.PhotoCdn[] photoCdn = meta.extParams.atlas.cdnList;
            String[] imagePaths = meta.extParams.atlas.list;

            if (photoCdn != null && index < imagePaths.length) {
                List<CdnInfo> imageUrls = new ArrayList<>();
                for (PhotoPayload.PhotoCdn aPhotoCdn : photoCdn) {
                    String cdnUrl = aPhotoCdn.cdn;
                    String imageUrl = TextUtils.isEmpty(cdnUrl) ? imagePaths[index]
                            : (cdnUrl.startsWith("http") ? cdnUrl
                            : "http://".concat(cdnUrl)) + imagePaths[index];
                    // Each CdnInfo keeps the raw host beside the full url, with that host's
                    // free-traffic flag.
                    imageUrls.add(new CdnInfo(cdnUrl, imageUrl, aPhotoCdn.isFreeTraffic));
                }
                return imageUrls;
            }
        }

        return null;
    }

    /**
     * Same URL scheme as getImageUrls, but the path is atlas.music. Returns null when it is empty
     * or any parent is missing.
     */
    public final CdnInfo[] getImageUrlsFallback() {
        if (meta.extParams != null
                && meta.extParams.atlas != null
                && meta.extParams.atlas.cdnList != null) {
            PhotoPayload.PhotoCdn[] photoCdn = meta.extParams.atlas.cdnList;
            String path = meta.extParams.atlas.music;
            if (!TextUtils.isEmpty(path)) {
                // One slot per CDN host, filled in host order, so the array length equals
                // cdnList's.
                CdnInfo[] imageUrls = new CdnInfo[photoCdn.length];

                int i = 0;
                if (photoCdn != null) {
                    for (PhotoPayload.PhotoCdn aPhotoCdn : photoCdn) {
                        String cdnUrl = aPhotoCdn.cdn;
                        String imageUrl = TextUtils.isEmpty(cdnUrl) ? path
                                : (cdnUrl.startsWith("http") ? cdnUrl
                                : "http://".concat(cdnUrl)) + path;
                        imageUrls[i++] = new CdnInfo(cdnUrl, imageUrl, aPhotoCdn.isFreeTraffic);
                    }
                }
                return imageUrls;
            }
        }
        return null;
    }

    public final PhotoPayload.ImageSize[] getCoverSizes() {
        // Returns the raw atlas size array, which may itself be null. The guard checks cdnList,
        // not the size array.
        return meta.extParams != null && meta.extParams.atlas != null && meta.extParams.atlas.cdnList != null
                ? meta.extParams.atlas.size
                : null;
    }

    /**
     * index must be 0 or more, and atlas.size must be non-null once the parents exist, since its
     * length is read.
     */
    public final PhotoPayload.ImageSize getCoverSize(int index) {
        return meta.extParams != null
                && meta.extParams.atlas != null
                && meta.extParams.atlas.cdnList != null
                && index < meta.extParams.atlas.size.length
                ? meta.extParams.atlas.size[index]
                : null;
    }

    /**
     * Returns a fresh mutable copy, so changes do not reach atlas.list.
     */
    public final List<String> getCoverNames() {
        // atlas.list must be non-null here, because Arrays.asList wraps it before the copy is
        // made.
        return meta.extParams != null && meta.extParams.atlas != null
                ? new ArrayList<String>(Arrays.asList(meta.extParams.atlas.list))
                : null;
    }

    /** The signed-in user's own visible works carry the countdown badge (see CountdownBadgePresenter). */
    public final boolean hasCountdownBadge() {
        // TextUtils.equals is null-safe, so two null ids count as a match.
        return TextUtils.equals(GifshowApplication.entityInfo.getId(), getUserId()) && isPhotoVisible();
    }

    /** A work filed under a tag (a topic or a plain tag) or a music. */
    public final boolean hasCategory() {
        // hasMusicTag alone is enough, even with no tags.
        return (meta.tags != null && !meta.tags.isEmpty()) || meta.hasMusicTag;
    }

    /** Tags written "#tag#" (tagHashType not 0) are topics. */
    public static boolean isTopicCategory(Photo photo) {
        return isTagCategory(photo) && photo.meta.tagHashType != 0;
    }

    public static boolean isTagCategory(Photo photo) {
        return photo.meta.tags != null && !photo.meta.tags.isEmpty();
    }

    public final PhotoPayload.MvInfo getExtraInfo() {
        return meta.extParams != null ? meta.extParams.atlas : null;
    }

    @Override
    public boolean equals(Object o) {
        // Two Photos are equal when their photoIds match, two null ids included. hashCode hashes
        // the same id (0 for null), so equal Photos hash alike.
        if (o instanceof Photo) {
            Photo rhs = (Photo) o;
            return TextUtils.equals(this.getTitle(), rhs.getTitle());
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        String title = getTitle();
        return title == null ? 0 : title.hashCode();
    }

    @Override
    public final boolean isSameContent(Object other) {
        // Object identity, stricter than equals: a new Photo object with the same photoId is not
        // the same content.
        return super.equals(other);
    }

    public final boolean isVideoSupported() {
        // Requires the video type, a visible work and Android API level 21 or newer.
        return type == PhotoType.VIEDO.toInt() && isPhotoVisible()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Image works and long images open their own page in the detail theme. */
    public final boolean needsDetailTheme() {
        return isImage() || isAuthorTypeTwo(this);
    }

    /** The label shown beside a followed author: the feed's recommend reason. */
    public final String getLabelText() {
        return meta.recoReason;
    }

    public final Comment[] getComments() {
        // Same contents as getSubtitles; toArray with a zero-length array allocates one of the
        // right size.
        return meta.comments.toArray(new Comment[0]);
    }

    public final boolean isFromComment() {
        return fromComment;
    }

    public final boolean isPublic() {
        return !isPrivate();
    }

    public final User[] getLikers() {
        return meta.likers.toArray(new User[0]);
    }

    public final int getViewCount() {
        return meta.viewCount;
    }

    /** A duet names the photo it was sung with. */
    public final boolean isDuet() {
        // A duet object whose source photo id is empty does not count.
        return meta.duet != null && !TextUtils.isEmpty(meta.duet.duetSourcePhotoId);
    }
}
