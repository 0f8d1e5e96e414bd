/*
 * Gson maps the notifications list and the cursor; getItems returns the list as read, possibly
 * null, and hasMore looks only at the cursor.
 */
package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.NewsState;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of notices.
 */
public class NoticeNewResponse implements PageModel<NewsState>, Serializable {
    @SerializedName("notifications")
    public List<NewsState> mItems;

    @SerializedName("pcursor")
    public String mCursor;

    @Override
    public List<NewsState> getItems() {
        return mItems;
    }

    @Override
    public boolean hasMore() {
        // A cursor of "no_more" or "" yields false, and any other non-null text yields true.
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
