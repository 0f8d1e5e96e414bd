package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of users found by a search, with the ads shown beside them and the ussid the search logs
 * carry.
 */
public class SearchUsersResponse implements PageModel<User>, Serializable {
    @SerializedName("users")
    public List<User> mUsers;

    @SerializedName("ads")
    public List<Advertisement> mAdvertisementList;

    @SerializedName("ussid")
    public String mUssid;

    @SerializedName("pcursor")
    public String mCursor;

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
