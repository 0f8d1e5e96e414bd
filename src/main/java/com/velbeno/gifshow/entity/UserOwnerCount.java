/*
 * Gson-mapped counters for a user. The fan, follow, photo and like keys are the ones
 * QUser.parseProfile reads from owner_count.
 */
package com.velbeno.gifshow.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserOwnerCount
  implements Serializable
{
  @SerializedName("collect")
  public int mCollect;
  @SerializedName("fan")
  public int mFan;
  @SerializedName("follow")
  public int mFollow;
  @SerializedName("like")
  public int mLike;
  @SerializedName("photo")
  public int mPhoto;
  @SerializedName("photo_private")
  public int mPrivatePhoto;
  @SerializedName("photo_public")
  public int mPublicPhoto;
}
