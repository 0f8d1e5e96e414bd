/*
 * Gson model of one page of a tag feed. It holds the photos, the tag detail and the error fields,
 * plus the cursor that decides whether another page follows.
 */
package com.velbeno.gifshow.tag.model;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.http.ErrorResponse;
import com.velbeno.gifshow.http.api.ApiRequestHelper;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

public class TagResponse implements PageModel<Photo>, ErrorResponse, Serializable {
  /**
   * Cursor for the next page, which hasMore passes to ApiRequestHelper.hasMoreData.
   */
  @SerializedName(value = "pcursor")
  public String mCursor;
  @SerializedName(value = "result")
  public int mErrorCode;
  @SerializedName(value = "error_msg")
  public String mErrorMessage;
  @SerializedName(value = "error_url")
  public String mErrorUrl;
  @SerializedName(value = "feeds")
  public List<Photo> mQPhotos;
  /**
   * Uses the entity class that shares this class's simple name, so the full package name is needed
   * to tell the two apart.
   */
  @SerializedName(value = "detail")
  public com.velbeno.gifshow.entity.TagResponse mTagDetail;

  @Override
  public int getErrorCode() {
    return mErrorCode;
  }

  @Override
  public String getErrorMessage() {
    return mErrorMessage;
  }

  @Override
  public String getErrorUrl() {
    return mErrorUrl;
  }

  @Override
  public List<Photo> getItems() {
    return mQPhotos;
  }

  @Override
  public boolean hasMore() {
    return ApiRequestHelper.hasMoreData(mCursor);
  }
}
