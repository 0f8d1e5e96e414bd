/*
 * Serializable extra per-user data whose Gson names match the keys parseExtraInfo reads by hand.
 * QUser.isWatching reads mIsWatching, and UserInfo carries one instance of it.
 */
package com.velbeno.gifshow.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QUserExtraInfo
  implements Serializable
{
  private static final long serialVersionUID = 3388685877147921107L;
  @SerializedName("isWatching")
  public boolean mIsWatching;
  @SerializedName("ksCoinSpent")
  public long mKSCoinSpent;
  @SerializedName("reason")
  public String mRecommendReason;
  @SerializedName("reason_value")
  public int mRecommendReasonValue;
  
  public String getRecommendReason()
  {
    return this.mRecommendReason;
  }
  
  public int getRecommendReasonValue()
  {
    return this.mRecommendReasonValue;
  }
  
  public long getKSCoinSpent()
  {
    return this.mKSCoinSpent;
  }
}
