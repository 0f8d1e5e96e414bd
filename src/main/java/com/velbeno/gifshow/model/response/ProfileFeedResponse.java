package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a user's works (profile feeds), with the cursor of the next page and the llsid the feed
 * logs carry.
 */
public class ProfileFeedResponse implements PageModel<Photo>, Serializable {
    @SerializedName("feeds")
    public List<Photo> mPhotos;

    @SerializedName("pcursor")
    public String mCursor;

    @SerializedName("llsid")
    public String mLlsid;

    @Override
    public List<Photo> getItems() {
        return mPhotos;
    }

    @Override
    public boolean hasMore() {
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
