/*
 * Besides what ActionResponse carries, Gson reads the candidate list and the cursor, and the
 * PageModel methods expose them for paging.
 */
package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.model.FollowingCandidate;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.List;

/**
 * People the server recommends to follow, grouped by why (user/recommend/follow/candidates).
 */
public class ServerRecommendFollowResponse extends ActionResponse implements PageModel<FollowingCandidate> {
    @SerializedName("candidates")
    public List<FollowingCandidate> mCandidates;

    @SerializedName("pcursor")
    public String mCursor;

    @Override
    public List<FollowingCandidate> getItems() {
        return mCandidates;
    }

    @Override
    public boolean hasMore() {
        // More pages exist only while the cursor is non-null, non-empty and not "no_more".
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
