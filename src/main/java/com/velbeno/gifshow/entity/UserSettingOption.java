package com.velbeno.gifshow.entity;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.model.response.ActionResponse;

/**
 * A user's privacy settings. The answer to o/user/settings/query is one too: the result code, the
 * error, and the settings under "config".
 */
public class UserSettingOption extends ActionResponse {
    @SerializedName("config")
    public UserSettingOption mConfig;
    @SerializedName("privacy_user")
    public boolean isPrivacyUser;
    @SerializedName("location_hidden")
    public boolean isLocationHidden;
    @SerializedName("download_deny")
    public boolean isDownloadDenied;
    @SerializedName("comment_deny")
    public boolean isCommentDenied;
    @SerializedName("message_deny")
    public boolean isMessageDenied;
    @SerializedName("not_recommend_to_contacts")
    public boolean notRecommendToContacts;
    @SerializedName("not_recommend_to_qq_friend")
    public boolean notRecommendToQQFriend;
}
