/*
 * Maps a tag search reply: hashtags serve as the page items, while banner advertisements and a
 * ussid are kept outside that list.
 */
package com.velbeno.gifshow.tag.model;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Hashtag;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

public class SearchTagResponse implements PageModel<Hashtag>, Serializable {
    private static final long serialVersionUID = 1156416886407289730L;
    @SerializedName("banner")
    public List<Advertisement> mAdvertisementList;
    @SerializedName("tags")
    public List<Hashtag> mTags;
    @SerializedName("ussid")
    public String mUssid;

    @Override
    public boolean hasMore() {
        // Always false, so search results count as a single page with nothing more to load.
        return false;
    }

    @Override
    public List<Hashtag> getItems() {
        return this.mTags;
    }
}
