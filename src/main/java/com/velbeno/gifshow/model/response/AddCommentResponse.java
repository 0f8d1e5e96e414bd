package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The comment the server stored: its id and its text.
 */
public class AddCommentResponse implements Serializable {
    @SerializedName("commentId")
    public String mId;

    @SerializedName("content")
    public String mContent;
}
