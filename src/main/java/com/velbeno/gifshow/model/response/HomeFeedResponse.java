package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a home feed (hot, follow, nearby...): the works, the cursor of the next page, the
 * llsid the feed logs carry, and the users recommended in the follow feed.
 * mRecommendTargetUserId is set by the app: the user the page was loaded for.
 */
public class HomeFeedResponse implements PageModel<Photo>, Serializable {
    @SerializedName("feeds")
    public List<Photo> mPhotos;

    @SerializedName("pcursor")
    public String mCursor;

    @SerializedName("llsid")
    public String mLlsid;

    @SerializedName("recommendUsers")
    public UserRecommendResponse mUserRecommendResponse;

    @SerializedName("followRecommendSource")
    public int mFollowRecommendSource;

    public transient String mRecommendTargetUserId;

    @Override
    public List<Photo> getItems() {
        return mPhotos;
    }

    @Override
    public boolean hasMore() {
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
