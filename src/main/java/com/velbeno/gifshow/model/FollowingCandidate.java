package com.velbeno.gifshow.model;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.CdnInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A group of users the server recommends to follow, with the reason shown above them. checked
 * is the user's pick on the screen.
 */
public class FollowingCandidate implements Serializable {
  @SerializedName("description")
  public String description;
  @SerializedName("users")
  public List<CandidateUser> candidates;
  public transient boolean checked = true;

  public static class CandidateUser implements Serializable {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("user_sex")
    public String sex;
    @SerializedName("headurl")
    public String avatarUrl;
    /** The avatar's CDN copies (what User takes beside the avatar url). */
    @SerializedName("headurls")
    public CdnInfo[] remark;
    @SerializedName("followed")
    public boolean followed;
  }
}
