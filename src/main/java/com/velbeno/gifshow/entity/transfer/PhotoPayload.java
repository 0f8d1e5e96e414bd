/*
 * Models a work as received in JSON and passed between Android components as a Parcelable. Gson
 * fills the fields by the @SerializedName keys, and PhotoJsonSerializer writes the same keys, so
 * it can produce JSON this class reads. For parcelling, writeToParcel and the Parcel constructor
 * handle the fields in one fixed order, and each must mirror the other. The nested types
 * ExtParams, ImageSize, MvInfo, Location2 and PhotoCdn follow the same pattern and parcel
 * themselves inside the outer payload. Transient fields are skipped by Gson and are never
 * parcelled. ExtParams.tag and ExtParams.state are also not parcelled, so all of these return to
 * their defaults after a parcel round trip.
 */
package com.velbeno.gifshow.entity.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.DuetInfo;
import com.velbeno.gifshow.entity.Hashtag;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.response.PoiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片数据的Parcelable依托体
 */
public class PhotoPayload implements Parcelable {

    /**
     * 用户sender
     */
    @SerializedName(value = "user")
    public User user;
    /**
     * 发表类型
     */
    @SerializedName(value = "type")
    public int type;

    /**
     * Android requires this static CREATOR to rebuild payloads from a Parcel. Both methods only
     * delegate: one to the Parcel constructor, the other to array allocation.
     */
    public static final Creator<PhotoPayload> CREATOR = new Creator<PhotoPayload>() {
        @Override
        public PhotoPayload createFromParcel(Parcel in) {
            return new PhotoPayload(in);
        }

        @Override
        public PhotoPayload[] newArray(int size) {
            return new PhotoPayload[size];
        }
    };

    /**
     * 额外参数
     */
    @SerializedName(value = "ext_params")
    public ExtParams extParams = new ExtParams();
    /**
     * 浏览数
     */
    @SerializedName(value = "view_count")
    public int viewCount;
    /**
     * 喜欢数
     */
    @SerializedName(value = "like_count")
    public int likeCount;
    /**
     * 评论数
     */
    @SerializedName(value = "comment_count")
    public int commentCount;
    /**
     * 作品ID
     */
    @SerializedName(value = "photo_id")
    public String photoId;
    /**
     * 作品名称
     */
    @SerializedName(value = "caption")
    public String caption;

    /**
     * Each CdnInfo array is parcelled with writeTypedArray and read back with createTypedArray, so
     * a null array stays null after the round trip.
     */
    @SerializedName(value = "cover_thumbnail_urls")
    public CdnInfo[] coverThumbnailUrls;

    @SerializedName(value = "cover_urls")
    public CdnInfo[] coverUrls;

    @SerializedName(value = "main_mv_urls")
    public CdnInfo[] mainMvUrls;

    @SerializedName(value = "main_mv_urls_h265")
    public CdnInfo[] mainMvUrlsH265;
    /**
     * 时间戳
     */
    @SerializedName(value = "timestamp")
    public long timestamp;
    /**
     * 时间(日期)
     */
    @SerializedName("time")
    public String time;
    /**
     * PhotoJsonSerializer stores 0 here for a visible photo and 1 otherwise.
     */
    @SerializedName("photo_status")
    public int photoStatus;
    /**
     * location
     */
    @SerializedName("location")
    public Location2 location = new Location2();
    /**
     * 来源信息
     */
    @SerializedName("source")
    public String source = "";
    /**
     * The "" defaults for source and expTag hold only when the key is absent from the JSON. A
     * parcel round trip carries whatever string is set, null included.
     */
    @SerializedName("exp_tag")
    public String expTag = "";
    @SerializedName("us_d")
    public int usD;
    @SerializedName("us_c")
    public int usC;
    /**
     * 当前Feed的推荐理由
     */
    @SerializedName("reco_reason")
    public String recoReason;
    @SerializedName("llsid")
    public long llsid;
    /**
     * 地点POI信息
     */
    @SerializedName("poi")
    public PoiResponse.Poi poi;
    /**
     * Starts as an empty list for JSON without "hosts". After unparcelling, it holds whatever
     * createStringArrayList returns.
     */
    @SerializedName("hosts")
    public List<String> hosts = new ArrayList();
    /**
     * Stored as 1/0 rather than a boolean; PhotoJsonSerializer writes 1 when the photo is liked.
     */
    @SerializedName("liked")
    public int liked;
    /**
     * Parcelled as a single byte, where 1 means true.
     */
    @SerializedName("report_disabled")
    public boolean reportDisabled;
    /**
     * 标签
     */
    @SerializedName("tags")
    public List<Hashtag> tags;
    /**
     * 是否包含音乐
     */
    @SerializedName("hasMusicTag")
    public boolean hasMusicTag;
    /**
     * 是否包含魔法表情
     */
    @SerializedName("hasMagicFaceTag")
    public boolean hasMagicFaceTag;
    /** Set where a work is marked with a badge on the profile grid. */
    public transient boolean hasBadge;
    /**
     * Parcelled as an int between hasMagicFaceTag and position, matching the write order.
     */
    @SerializedName("tag_hash_type")
    public int tagHashType;

    @SerializedName("position")
    public int position;

    /**
     * music and magicFace are parcelled as nested Parcelables and may be null. magicFaces is
     * parcelled as a typed list.
     */
    @SerializedName(value = "music")
    public Music music;
    @SerializedName(value = "magicFace")
    public MagicEmoji.MagicFace magicFace;
    @SerializedName(value = "magicFaces")
    public List<MagicEmoji.MagicFace> magicFaces;
    /**
     * Parcelled with writeMap and read back with readHashMap; unlike the other lists, this map is
     * not read as a typed list.
     */
    @SerializedName(value = "forward_stats_params")
    public HashMap<String, String> forwardStatsParams = new HashMap();

    /**
     * comments and likers start empty for JSON, but after unparcelling they are whatever
     * createTypedArrayList rebuilds.
     */
    @SerializedName(value = "comments")
    public List<Comment> comments = new ArrayList();
    /**
     * 赞过的用户
     */
    @SerializedName(value = "likers")
    public List<User> likers = new ArrayList();
    @SerializedName("inappropriate")
    public boolean inappropriate;
    @SerializedName("displayTime")
    public String displayTime;
    /**
     * PhotoJsonSerializer fills this with 1 when Photo.isPrivate() is true and 0 otherwise.
     */
    @SerializedName("hated")
    public int hated;
    @SerializedName(value = "share_info")
    public String shareInfo;
    /** The token a shared link of the work carries. */
    @SerializedName(value = "share_token")
    public String shareToken;
    /**
     * Parcelled after shareToken and before liveStreamId.
     */
    @SerializedName(value = "duet")
    public DuetInfo duet;
    /** The work may not be shared on: its share button is disabled. */
    @SerializedName("forbid_share")
    public boolean forbidShare;
    /** The detail page shows its floating tip bar. */
    @SerializedName("show_tip")
    public boolean showTip;
    /** Comment barrages of the work take the short (93dp) band. */
    @SerializedName("compact_barrage")
    public boolean compactBarrage;
    /**
     * Written after duet and before the three trailing flags.
     */
    @SerializedName(value = "liveStreamId")
    public String liveStreamId;
    /** The tag of the list the photo was cached for offline (OfflineCacheQueue). */
    public transient Long listTagId;

    /**
     * Gson builds instances through this no-arg constructor, so the field initializers run and
     * their defaults survive for keys the JSON omits.
     */
    public PhotoPayload() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not declaration order.
     * Inserting, removing or reordering a field on one side only shifts every later read and
     * corrupts the rest of the payload. Nested Parcelables are read with their own class's loader.
     */
    protected PhotoPayload(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        type = in.readInt();
        extParams = in.readParcelable(ExtParams.class.getClassLoader());
        viewCount = in.readInt();
        likeCount = in.readInt();
        commentCount = in.readInt();
        photoId = in.readString();
        caption = in.readString();
        coverThumbnailUrls = in.createTypedArray(CdnInfo.CREATOR);
        coverUrls = in.createTypedArray(CdnInfo.CREATOR);
        mainMvUrls = in.createTypedArray(CdnInfo.CREATOR);
        mainMvUrlsH265 = in.createTypedArray(CdnInfo.CREATOR);
        timestamp = in.readLong();
        time = in.readString();
        photoStatus = in.readInt();
        location = in.readParcelable(Location2.class.getClassLoader());
        source = in.readString();
        expTag = in.readString();
        usD = in.readInt();
        usC = in.readInt();
        recoReason = in.readString();
        llsid = in.readLong();
        poi = in.readParcelable(PoiResponse.Poi.class.getClassLoader());
        hosts = in.createStringArrayList();
        liked = in.readInt();
        // Booleans travel as one byte each, and any nonzero byte reads as true.
        reportDisabled = in.readByte() != 0;
        tags = in.createTypedArrayList(Hashtag.CREATOR);
        hasMusicTag = in.readByte() != 0;
        hasMagicFaceTag = in.readByte() != 0;
        tagHashType = in.readInt();
        position = in.readInt();
        music = in.readParcelable(Music.class.getClassLoader());
        magicFace = in.readParcelable(MagicEmoji.MagicFace.class.getClassLoader());
        magicFaces = in.createTypedArrayList(MagicEmoji.MagicFace.CREATOR);
        // The map is rebuilt with HashMap's class loader, and its entries come back as written by
        // writeMap.
        forwardStatsParams = in.readHashMap(HashMap.class.getClassLoader());
        comments = in.createTypedArrayList(Comment.CREATOR);
        likers = in.createTypedArrayList(User.CREATOR);
        inappropriate = in.readByte() != 0;
        displayTime = in.readString();
        hated = in.readInt();
        shareInfo = in.readString();
        shareToken = in.readString();
        duet = in.readParcelable(DuetInfo.class.getClassLoader());
        liveStreamId = in.readString();
        // These three flags are the last items in the parcel, matching the final three writes.
        forbidShare = in.readByte() != 0;
        showTip = in.readByte() != 0;
        compactBarrage = in.readByte() != 0;
    }

    /**
     * The write order here is the contract for the Parcel constructor. A new field must be
     * appended at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeInt(type);
        dest.writeParcelable(extParams, flags);
        dest.writeInt(viewCount);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeString(photoId);
        dest.writeString(caption);
        dest.writeTypedArray(coverThumbnailUrls, flags);
        dest.writeTypedArray(coverUrls, flags);
        dest.writeTypedArray(mainMvUrls, flags);
        dest.writeTypedArray(mainMvUrlsH265, flags);
        dest.writeLong(timestamp);
        dest.writeString(time);
        dest.writeInt(photoStatus);
        dest.writeParcelable(location, flags);
        dest.writeString(source);
        dest.writeString(expTag);
        dest.writeInt(usD);
        dest.writeInt(usC);
        dest.writeString(recoReason);
        dest.writeLong(llsid);
        dest.writeParcelable(poi, flags);
        dest.writeStringList(hosts);
        dest.writeInt(liked);
        // reportDisabled is written as 1/0 so the reader's "!= 0" test restores it.
        dest.writeByte((byte) (reportDisabled ? 1 : 0));
        dest.writeTypedList(tags);
        dest.writeByte((byte) (hasMusicTag ? 1 : 0));
        dest.writeByte((byte) (hasMagicFaceTag ? 1 : 0));
        dest.writeInt(tagHashType);
        dest.writeInt(position);
        dest.writeParcelable(music, flags);
        dest.writeParcelable(magicFace, flags);
        dest.writeTypedList(magicFaces);
        // Written as a generic map, so readHashMap on the reading side must stay at this same
        // position.
        dest.writeMap(forwardStatsParams);
        dest.writeTypedList(comments);
        dest.writeTypedList(likers);
        dest.writeByte((byte) (inappropriate ? 1 : 0));
        dest.writeString(displayTime);
        dest.writeInt(hated);
        dest.writeString(shareInfo);
        dest.writeString(shareToken);
        dest.writeParcelable(duet, flags);
        dest.writeString(liveStreamId);
        dest.writeByte((byte) (forbidShare ? 1 : 0));
        dest.writeByte((byte) (showTip ? 1 : 0));
        dest.writeByte((byte) (compactBarrage ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Extra rendering parameters of a work, stored under "ext_params". Its fields are parcelled in
     * an order unrelated to their declaration order. tag and state are read from JSON only.
     */
    public static class ExtParams implements Parcelable {
        /**
         * 高度
         */
        @SerializedName(value = "h")
        public int h;
        /**
         * 间隔
         */
        @SerializedName(value = "interval")
        public int interval;

        /**
         * The default string is used only when JSON omits "color". PhotoJsonSerializer writes an
         * empty string when the source color is null.
         */
        @SerializedName(value = "color")
        public String color = "00000000";

        /**
         * 作品宽度
         */
        @SerializedName(value = "w")
        public int w;

        @SerializedName(value = "mtype")
        public int mtype;

        /**
         * Present only when the JSON carries "atlas"; PhotoJsonSerializer adds it for two author
         * types only.
         */
        @SerializedName(value = "atlas")
        public MvInfo atlas;

        @SerializedName(value = "kwaikoin")
        public long kwaikoin;

        /** The photo's hash tag, without its "#"; read from JSON only, not parcelled. */
        @SerializedName(value = "tag")
        public String tag;

        /** The feed item's update state; the follow feed clears it on load. Not parcelled. */
        @SerializedName(value = "state")
        public int state;

        /**
         * Rebuilds ExtParams through its Parcel constructor; tag and state come back as null and
         * 0.
         */
        public static final Creator<ExtParams> CREATOR = new Creator<ExtParams>() {
            @Override
            public ExtParams createFromParcel(Parcel in) {
                return new ExtParams(in);
            }

            @Override
            public ExtParams[] newArray(int size) {
                return new ExtParams[size];
            }
        };

        public ExtParams() {
        }

        /**
         * The read order is mtype, w, h, interval, color, atlas, kwaikoin, and it must match
         * writeToParcel below. tag and state are not read.
         */
        protected ExtParams(Parcel in) {
            mtype = in.readInt();
            w = in.readInt();
            h = in.readInt();
            interval = in.readInt();
            color = in.readString();
            atlas = in.readParcelable(MvInfo.class.getClassLoader());
            kwaikoin = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mtype);
            dest.writeInt(w);
            dest.writeInt(h);
            dest.writeInt(interval);
            dest.writeString(color);
            dest.writeParcelable(atlas, flags);
            dest.writeLong(kwaikoin);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A width/height pair read from JSON keys "w" and "h" as floats, parcelled as two floats in
     * that order.
     */
    public static final class ImageSize implements Parcelable {
        public static final Creator<ImageSize> CREATOR = new Creator<ImageSize>() {
            @Override
            public ImageSize createFromParcel(Parcel in) {
                return new ImageSize(in);
            }

            @Override
            public ImageSize[] newArray(int size) {
                return new ImageSize[size];
            }
        };
        /**
         * 宽度值
         */
        @SerializedName(value = "w")
        public float width;
        /**
         * 高度值
         */
        @SerializedName(value = "h")
        public float height;

        public ImageSize() {
        }

        protected ImageSize(Parcel in) {
            width = in.readFloat();
            height = in.readFloat();
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(width);
            dest.writeFloat(height);
        }

        @Override
        public final int describeContents() {
            return 0;
        }
    }

    /**
     * Media details under "atlas": a type, CDN entries, a string list, per-item sizes, a music
     * string and a volume. Its fields are parcelled in declaration order.
     */
    public static class MvInfo implements Parcelable {
        @SerializedName(value = "type")
        public int type;
        @SerializedName(value = "cdnList")
        public PhotoCdn[] cdnList;
        @SerializedName(value = "list")
        public String[] list;
        @SerializedName(value = "size")
        public ImageSize[] size;
        @SerializedName(value = "music")
        public String music;
        @SerializedName(value = "volume")
        public float volume;

        public static final Creator<MvInfo> CREATOR = new Creator<MvInfo>() {
            @Override
            public MvInfo createFromParcel(Parcel in) {
                return new MvInfo(in);
            }

            @Override
            public MvInfo[] newArray(int size) {
                return new MvInfo[size];
            }
        };

        public MvInfo() {
        }

        protected MvInfo(Parcel in) {
            type = in.readInt();
            // Nested arrays are rebuilt with their element types' CREATORs, so each element type
            // must stay Parcelable.
            cdnList = in.createTypedArray(PhotoCdn.CREATOR);
            list = in.createStringArray();
            size = in.createTypedArray(ImageSize.CREATOR);
            music = in.readString();
            volume = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeTypedArray(cdnList, flags);
            dest.writeStringArray(list);
            dest.writeTypedArray(size, flags);
            dest.writeString(music);
            dest.writeFloat(volume);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Where a work was made, with a numeric distance. PhotoJsonSerializer writes the distance with
     * its fraction truncated.
     */
    public static class Location2 implements Parcelable {
        public static final Creator<Location2> CREATOR = new Creator<Location2>() {
            @Override
            public Location2 createFromParcel(Parcel in) {
                return new Location2(in);
            }

            @Override
            public Location2[] newArray(int size) {
                return new Location2[size];
            }
        };
        /**
         * 距离
         */
        @SerializedName(value = "distance")
        public double distance;
        /** The place a work was made: its city and the place's name. */
        @SerializedName(value = "city")
        public String city;
        @SerializedName(value = "title")
        public String title;

        /**
         * Protected, so it is used by the outer class's field initializer and by Gson's reflective
         * construction.
         */
        protected Location2() {
        }

        /**
         * Reads distance, then city, then title, the same order writeToParcel uses.
         */
        protected Location2(Parcel in) {
            distance = in.readDouble();
            city = in.readString();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(distance);
            dest.writeString(city);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One CDN address plus a flag for whether traffic from it is free; the flag is parcelled as a
     * byte.
     */
    public static final class PhotoCdn implements Parcelable {
        @SerializedName("cdn")
        public String cdn;
        @SerializedName("isFreeTraffic")
        public boolean isFreeTraffic;

        public PhotoCdn() {
        }

        protected PhotoCdn(Parcel in) {
            cdn = in.readString();
            isFreeTraffic = in.readByte() != 0;
        }

        public static final Creator<PhotoCdn> CREATOR = new Creator<PhotoCdn>() {
            @Override
            public PhotoCdn createFromParcel(Parcel in) {
                return new PhotoCdn(in);
            }

            @Override
            public PhotoCdn[] newArray(int size) {
                return new PhotoCdn[size];
            }
        };

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cdn);
            dest.writeByte((byte) (isFreeTraffic ? 1 : 0));
        }

        @Override
        public final int describeContents() {
            return 0;
        }
    }
}
