package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.UserProfile;

import java.io.Serializable;

/**
 * The answer to the user profile calls: the profile of the user asked for.
 */
public class UserProfileResponse implements Serializable {
 * The profile of one user (user/profile/v2).
public class UserProfileResponse extends ActionResponse {
    @SerializedName("userProfile")
    public UserProfile mUserProfile;
}
