package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * Users recommended to follow, with the label shown over them and the prsid that the clicks on them
 * report back.
 */
public class UserRecommendResponse implements PageModel<User>, Serializable {
    @SerializedName("users")
    public List<User> mUsers;

    @SerializedName("label")
    public String mLabel;

    @SerializedName("prsid")
    public String mPrsid;

    @SerializedName("editSwitch")
    public boolean mEditSwitch;

    @SerializedName("recommendOpened")
    public boolean mRecommendOpened;

    @Override
    public List<User> getItems() {
        return mUsers;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
