/*
 * Maps a recommended-tags reply: its tags list serves as the page items, and a ussid string
 * travels alongside them.
 */
package com.velbeno.gifshow.tag.model;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.RecommendTagItem;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

public class RecommendTagsResponse implements PageModel<RecommendTagItem>, Serializable {
    private static final long serialVersionUID = 7018855557184912743L;
    @SerializedName("tags")
    public List<RecommendTagItem> mTags;
    @SerializedName("ussid")
    public String mUssid;

    @Override
    public boolean hasMore() {
        // Always false, so the recommendation is one page; getItems returns null when the reply
        // has no tags key.
        return false;
    }

    @Override
    public List<RecommendTagItem> getItems() {
        return this.mTags;
    }
}
