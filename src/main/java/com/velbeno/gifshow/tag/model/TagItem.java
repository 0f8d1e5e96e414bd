package com.velbeno.gifshow.tag.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tag in a list of tags (search, recommendation, history): its name, how many works carry it,
 * and whether it is a rich tag with its own page.
 */
public class TagItem implements Serializable {
    @SerializedName("tag")
    public String mTag;

    @SerializedName("photoCount")
    public int mCount;

    @SerializedName("rich")
    public boolean mRich;
}
