package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.List;

/**
 * A page of users (followers, followings, likers, search and recommendation lists). The cursor
 * "no_more" (or none) ends the paging.
 */
public class UsersResponse extends ActionResponse implements PageModel<User> {
    @SerializedName("users")
    public List<User> mUsers;

    @SerializedName("pcursor")
    public String mCursor;

    @SerializedName("prsid")
    public String mPrsid;

    @SerializedName("lastInsertTime")
    public long mLastInsertTime;

    @Override
    public List<User> getItems() {
        return mUsers;
    }

    public String getCursor() {
        return mCursor;
    }

    @Override
    public boolean hasMore() {
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
