package com.velbeno.gifshow.upload;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Hashtag;
import com.velbeno.gifshow.model.ForwardResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * What the server answers to a finished upload (o/upload/video, the segment and atlas publish):
 * the new photo, and the caption, tags and place the post went out with. PostWorkConverter turns
 * it into the Photo shown in the feeds.
 */
public class UploadResult implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("photoId")
  String mPhotoId;

  @SerializedName("userId")
  String mUserId;

  @SerializedName("thumbUrl")
  String mThumbUrl;

  @SerializedName("snapShowDeadline")
  long mSnapShowDeadline;

  @SerializedName("forwardResults")
  List<ForwardResult> mForwardResults;
  @SerializedName("caption")
  public String mCaption;

  @SerializedName("tagHashType")
  public int mTagHashType;

  @SerializedName("photoStatus")
  public int mPhotoStatus;

  @SerializedName("tags")
  public List<Hashtag> mTagItems;

  @SerializedName("forwardStatsParams")
  public HashMap<String, String> mForwardStatsParams;

  @SerializedName("locationId")
  public long mLocationId;

  @SerializedName("locationTitle")
  public String mLocationTitle;

  public String getPhotoId() {
    return mPhotoId;
  }

  public String getUserId() {
    return mUserId;
  }

  public String getThumbUrl() {
    return mThumbUrl;
  }

  /**
   * The time (epoch milliseconds) until which a story post is shown; 0 when it is no story.
   */
  public long getSnapShowDeadline() {
    return mSnapShowDeadline;
  }

  /** How the post went out to the share platforms the user chose. */
  public List<ForwardResult> getForwardResults() {
    return mForwardResults;
  }
}
