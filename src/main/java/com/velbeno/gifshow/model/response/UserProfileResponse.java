package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.UserProfile;

/**
 * The profile of one user (user/profile/v2).
 */
public class UserProfileResponse extends ActionResponse {
    @SerializedName("userProfile")
    public UserProfile mUserProfile;
}
