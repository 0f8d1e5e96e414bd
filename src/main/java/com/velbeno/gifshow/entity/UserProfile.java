package com.velbeno.gifshow.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's profile as the profile calls answer it: the user, the counts, the privacy settings and
 * how the viewer stands to the user.
 */
public class UserProfile implements Serializable {
  @SerializedName("profile")
  public UserInfo mProfile = new UserInfo();
  @SerializedName("owner_count")
  public UserOwnerCount mOwnerCount = new UserOwnerCount();
  @SerializedName("user_settings")
  public UserSettingOption mUserSettingOption = new UserSettingOption();
  @SerializedName("isBlocked")
  public boolean isBlocked;
  @SerializedName("canSendMessage")
  public boolean canSendMessage = true;
  @SerializedName("followReason")
  public String mFollowReason;
  @SerializedName("isFollowing")
  public boolean isFollowing;
  @SerializedName("followRequesting")
  public boolean isFollowRequesting;
  @SerializedName("birthday")
  public String mBirthday;
  @SerializedName("cityCode")
  public String mCityCode;
  @SerializedName("cityName")
  public String mCityName;

  /** The profile a user shown in a list carries: id, name, sex, intro and avatars. */
  public static UserProfile fromQUser(QUser user) {
    UserProfile profile = new UserProfile();
    profile.mProfile.mId = user.getId();
    profile.mProfile.mName = user.getName();
    profile.mProfile.mSex = user.getSex();
    profile.mProfile.mText = user.getText();
    profile.mProfile.mHeadUrl = user.getAvatar();
    if (user.getAvatars() != null) {
      profile.mProfile.mHeadUrls.addAll(java.util.Arrays.asList(user.getAvatars()));
    }
    return profile;
  }

  /** The user this profile describes, with its intro, counts, privacy and how the viewer follows it. */
  public User toQUser() {
    User user = new User(mProfile.mId, mProfile.mName, mProfile.mSex, mProfile.mHeadUrl,
        mProfile.mHeadUrls.toArray(new CdnInfo[0]));
    user.description = mProfile.mText;
    user.kwaiId = mProfile.mKwaiId;
    user.followStatus = isFollowing ? 0 : isFollowRequesting ? 1 : 2;
    user.privateUser = mUserSettingOption.isPrivacyUser;
    user.blocked = isBlocked;
    user.fansCount = mOwnerCount.mFan;
    user.followCount = mOwnerCount.mFollow;
    user.likeCount = mOwnerCount.mLike;
    user.photoCount = mOwnerCount.mPhoto;
    return user;
  }
}
