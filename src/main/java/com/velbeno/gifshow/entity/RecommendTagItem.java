package com.velbeno.gifshow.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One recommended tag of o/tag/recommend: the tag, how many works carry it, and some of them.
 */
public class RecommendTagItem implements Serializable {
    private static final long serialVersionUID = -3418632529531829414L;

    /** How a recommended-tag list shows an entry: the tag's header (TEXT_TAG) or one of its works. */
    public enum TagType {
        TEXT_TAG, MMU_TAG
    }

    /** The tag itself: its id, name, and whether it is a rich tag with its own page. */
    public static class TagDescribeItem implements Serializable {
        private static final long serialVersionUID = 2920318306717153812L;
        @SerializedName("id")
        public long mId;
        @SerializedName("name")
        public String mName;
        @SerializedName("rich")
        public boolean mRich;
    }

    @SerializedName("tag")
    public TagDescribeItem mTagItem;
    @SerializedName("count")
    public int mCount;
    @SerializedName("photos")
    public List<Photo> mPhotoList = new ArrayList<>();
}
