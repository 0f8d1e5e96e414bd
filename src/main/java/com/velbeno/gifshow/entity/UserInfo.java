/*
 * Profile record decoded by Gson from server keys, or built from a protobuf UserProfile by
 * convertFromProto. Both CDN lists and the extra info start as empty objects, so convertFromProto
 * can append to mHeadUrls directly.
 */
package com.velbeno.gifshow.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo
  implements Serializable
{
  @SerializedName("verified")
  public boolean isVerified;
  @SerializedName("ban_disallow_appeal")
  public boolean mBanDisallowAppeal;
  @SerializedName("ban_reason")
  public String mBanReason;
  @SerializedName("ban_text")
  public String mBanText;
  @SerializedName("headurl")
  public String mHeadUrl;
  @SerializedName("headurls")
  public List<CdnInfo> mHeadUrls = new ArrayList();
  @SerializedName("user_id")
  public String mId;
  @SerializedName("user_name")
  public String mName;
  @SerializedName("user_profile_bg_url")
  public String mProfileBgUrl;
  @SerializedName("user_profile_bg_urls")
  public List<CdnInfo> mProfileBgUrls = new ArrayList();
  @SerializedName("user_sex")
  public String mSex;
  @SerializedName("user_text")
  public String mText;
  @SerializedName("user_banned")
  public boolean mUserBanned;
  @SerializedName("verified_url")
  public String mVerifiedUrl;
  @SerializedName("kwaiId")
  public String mKwaiId;
  @SerializedName("remark")
  public String mRemark;
  @SerializedName("remarkVisible")
  public boolean mRemarkVisible;
  @SerializedName("tagline")
  public String mTagline;
  @SerializedName("extra")
  public QUserExtraInfo mExtraInfo = new QUserExtraInfo();
  /** The own profile's action: a link its button opens, the button's text, whether it is off. */
  @SerializedName("link_url")
  public String mLinkUrl;
  @SerializedName("action_text")
  public String mActionText;
  @SerializedName("action_disabled")
  public boolean mActionDisabled;
  /** The profile's title, shown on the own profile's empty page when the account is banned. */
  @SerializedName("title")
  public String mTitle;
  @SerializedName("flag")
  public int mFlag;

  /**
   * Copies only the id, name, verified flag, sex, text and head URLs, so every other field keeps
   * its default. The numeric userId becomes its decimal string. A null headUrls array leaves
   * mHeadUrls empty, and each PicUrl becomes a CdnInfo built from its cdn, url and urlPattern.
   */
  public static UserInfo convertFromProto(com.kuaishou.protobuf.user.UserProfile profile)
  {
    UserInfo userInfo = new UserInfo();
    userInfo.mId = String.valueOf(profile.userId);
    userInfo.mName = profile.userName;
    userInfo.isVerified = profile.isVerified;
    userInfo.mSex = profile.userGender;
    userInfo.mText = profile.userText;
    if (profile.headUrls != null)
      for (com.kuaishou.protobuf.user.PicUrl headUrl : profile.headUrls)
        userInfo.mHeadUrls.add(new CdnInfo(headUrl.cdn, headUrl.url, "", headUrl.urlPattern));
    return userInfo;
  }
}
