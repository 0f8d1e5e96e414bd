package com.velbeno.gifshow.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** One recommended tag of the search page, with its photo count and the photos shown under it. */
public class RecommendTagItem implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("count")
    public int mCount;
    @SerializedName("tag")
    public TagDescribeItem mTagItem;
    @SerializedName("photos")
    public List<Photo> mPhotoList;

    /** How a row shows: the tag's title row, or one of its photos. */
    public enum TagType {
        TEXT_TAG,
        MMU_TAG
    }

    public static class TagDescribeItem implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("id")
        public long mId;
        @SerializedName("name")
        public String mName;
        @SerializedName("rich")
        public boolean mRich;
    }
}
