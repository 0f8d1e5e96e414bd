package com.velbeno.gifshow.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The few fields of a user that the message screens keep and cache: id, name, sex, avatar, and
 * whether messages and images may be sent to the user.
 */
public class UserSimpleInfo implements Serializable {
  @SerializedName("user_id")
  public String mId;
  @SerializedName("user_name")
  public String mName;
  @SerializedName("user_sex")
  public String mSex;
  @SerializedName("headurl")
  public String mHeadUrl;
  @SerializedName("headurls")
  public CdnInfo[] mHeadUrls;
  /** 0 messages allowed, 1 the user may not be messaged, 2 the user may not message back. */
  @SerializedName("deny_message_flag")
  public int mDenyMessageFlag;
  @SerializedName("disable_send_image")
  public boolean mDisableSendImage;

  public UserSimpleInfo(String id) {
    this.mId = id;
  }

  public UserSimpleInfo(String id, String name, String sex, String headUrl, CdnInfo[] headUrls) {
    this(id);
    this.mName = name;
    this.mSex = sex;
    this.mHeadUrl = headUrl;
    this.mHeadUrls = headUrls;
  }

  public boolean isUserMsgable() {
    return mDenyMessageFlag == 0;
  }

  public User toQUser() {
    return new User(mId, mName, mSex, mHeadUrl, mHeadUrls);
  }
}
