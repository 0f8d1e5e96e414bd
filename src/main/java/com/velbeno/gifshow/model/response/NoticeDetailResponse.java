/*
 * Gson fills the user list and the next-page cursor from the JSON, and the PageModel methods hand
 * out the list and tell whether more follow.
 */
package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.UserEntry;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the users behind one notice.
 */
public class NoticeDetailResponse implements PageModel<UserEntry>, Serializable {
    @SerializedName("users")
    public List<UserEntry> mItems;

    @SerializedName("pcursor")
    public String mCursor;

    @Override
    public List<UserEntry> getItems() {
        return mItems;
    }

    @Override
    public boolean hasMore() {
        // A cursor of null, "" or "no_more" marks the last page.
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
