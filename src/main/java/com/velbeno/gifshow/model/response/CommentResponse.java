package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a work's comments, the cursor of the next page, and how many comments the work has.
 */
public class CommentResponse implements PageModel<Comment>, Serializable {
    @SerializedName("rootComments")
    public List<Comment> mComments;

    @SerializedName("pcursor")
    public String mCursor;

    @SerializedName("commentCount")
    public int mCommentCount;

    @Override
    public List<Comment> getItems() {
        return mComments;
    }

    @Override
    public boolean hasMore() {
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
