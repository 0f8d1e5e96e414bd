/*
 * Serializable holder for one recommended tag entry: its photo and photo index, two counts, the
 * tag description and type, and a search session id kept private behind a getter and setter.
 */
package com.velbeno.gifshow.search.tag;

import com.velbeno.gifshow.entity.RecommendTagItem;
import com.velbeno.gifshow.entity.Photo;

import java.io.Serializable;

public class TagRecommendItem implements Serializable {
    private static final long serialVersionUID = 8250476674775564263L;
    public int mCount;
    public Photo mPhoto;
    public int mPhotoIndex;
    public int mRecommendCount;
    private String mSearchUssid;
    public RecommendTagItem.TagDescribeItem mTagItem;
    public RecommendTagItem.TagType mType;

    public String getSearchUssid() {
        return this.mSearchUssid;
    }

    public void setSearchUssid(String ussid) {
        this.mSearchUssid = ussid;
    }
}
