package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.UserSimpleInfo;

import java.util.List;

/**
 * The short profiles of a batch of users, for the message lists.
 */
public class MessageUsersResponse extends ActionResponse {
    @SerializedName("users")
    public List<UserSimpleInfo> mUsers;
}
