/*
 * Holds a tag page reply as Gson reads it: a result code, the tag's details (description, name,
 * action url, cover and banner images) and its like, photo and view counts. The outer object and
 * both nested types write and read their fields in matching order so the reply can travel in a
 * Parcel. The nested objects go through writeParcelable and come back through readParcelable with
 * their own class loader.
 */
package com.velbeno.gifshow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagResponse implements PhotoHost {

    public static final Creator<TagResponse> CREATOR = new Creator<TagResponse>() {
        @Override
        public TagResponse createFromParcel(Parcel source) {
            return new TagResponse(source);
        }

        @Override
        public TagResponse[] newArray(int size) {
            return new TagResponse[size];
        }
    };

    @SerializedName("result")
    public int result;

    @SerializedName("tag")
    public TagDetail tag;

    @SerializedName("tagStats")
    public TagStats tagStats;

    /**
     * Reads in the order writeToParcel writes: result, tag, then tagStats. A null tag or tagStats
     * is written as a null marker and read back as null.
     */
    protected TagResponse(Parcel in) {
        result = in.readInt();
        tag = in.readParcelable(TagDetail.class.getClassLoader());
        tagStats = in.readParcelable(TagStats.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeParcelable(tag, flags);
        dest.writeParcelable(tagStats, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The tag's descriptive part, filled by Gson from the keys named on each field.
     */
    public static class TagDetail implements Parcelable {

        public static final Creator<TagDetail> CREATOR = new Creator<TagDetail>() {
            @Override
            public TagDetail createFromParcel(Parcel source) {
                return new TagDetail(source);
            }

            @Override
            public TagDetail[] newArray(int size) {
                return new TagDetail[size];
            }
        };

        @SerializedName("coverUrls")
        public List<CdnInfo> coverUrls;

        @SerializedName("description")
        public String description;

        @SerializedName("tag")
        public String tagName;

        @SerializedName("appActionUrl")
        public String appActionUrl;

        @SerializedName("bannerUrls")
        public List<CdnInfo> bannerUrls;

        /**
         * Reads in the order writeToParcel writes. A null list is written as a null marker and
         * comes back null; an empty list comes back empty.
         */
        protected TagDetail(Parcel in) {
            coverUrls = in.createTypedArrayList(CdnInfo.CREATOR);
            description = in.readString();
            tagName = in.readString();
            appActionUrl = in.readString();
            bannerUrls = in.createTypedArrayList(CdnInfo.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(coverUrls);
            dest.writeString(description);
            dest.writeString(tagName);
            dest.writeString(appActionUrl);
            dest.writeTypedList(bannerUrls);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * The tag's like, photo and view counts, each 0 when Gson finds no value.
     */
    public static class TagStats implements Parcelable {

        public static final Creator<TagStats> CREATOR = new Creator<TagStats>() {
            @Override
            public TagStats createFromParcel(Parcel source) {
                return new TagStats(source);
            }

            @Override
            public TagStats[] newArray(int size) {
                return new TagStats[size];
            }
        };

        @SerializedName("likeCount")
        public int likeCount;

        @SerializedName("photoCount")
        public int photoCount;

        @SerializedName("viewCount")
        public int viewCount;

        /**
         * Reads the three counts in the order writeToParcel writes them: likes, photos, then
         * views.
         */
        TagStats(Parcel in) {
            likeCount = in.readInt();
            photoCount = in.readInt();
            viewCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(likeCount);
            dest.writeInt(photoCount);
            dest.writeInt(viewCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
