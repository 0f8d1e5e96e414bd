/*
 * Gson reads the news list and the next-page cursor, and the PageModel methods expose that list
 * and whether another page exists.
 */
package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.NewsViewModel;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news of the people the user follows.
 */
public class NewsResponse implements PageModel<NewsViewModel>, Serializable {
    @SerializedName("news")
    public List<NewsViewModel> mItems;

    @SerializedName("pcursor")
    public String mCursor;

    @Override
    public List<NewsViewModel> getItems() {
        return mItems;
    }

    @Override
    public boolean hasMore() {
        // A null, empty or "no_more" cursor ends paging: "no_more" gives false, and a cursor such
        // as "20" gives true.
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
