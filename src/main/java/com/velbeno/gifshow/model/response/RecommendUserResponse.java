package com.velbeno.gifshow.model.response;

import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.List;

/**
 * People the user may know, each with some of their works; RecommendUserDeserializer fills it
 * from the server's JSON. mFriends holds the user's friends merged in from other lists.
 */
public class RecommendUserResponse implements PageModel<RecommendUser> {
    public boolean mContactsUploaded;

    public int mQQFriendsCount;

    public int mContactsFriendsCount;

    public String mPrsid;

    public boolean mAvatarClickable;

    public String mCursor;

    public List<RecommendUser> mRecommendUsers;

    public List<User> mFriends;

    @Override
    public List<RecommendUser> getItems() {
        return mRecommendUsers;
    }

    public String getCursor() {
        return mCursor;
    }

    @Override
    public boolean hasMore() {
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
