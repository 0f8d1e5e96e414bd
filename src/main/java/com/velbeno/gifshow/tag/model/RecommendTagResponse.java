/*
 * Gson model of the recommended-tag reply, which gives the error fields and the tag list to the
 * paging and error-handling interfaces.
 */
package com.velbeno.gifshow.tag.model;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.http.ErrorResponse;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

public class RecommendTagResponse implements PageModel<TagItem>, ErrorResponse, Serializable {
  @SerializedName(value = "result")
  public int mErrorCode;
  @SerializedName(value = "error_msg")
  public String mErrorMessage;
  @SerializedName(value = "error_url")
  public String mErrorUrl;
  /**
   * Stays null when the reply has no tags key, and getItems returns it unchanged.
   */
  @SerializedName(value = "tags")
  public List<TagItem> mTags;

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
  public List<TagItem> getItems() {
    return mTags;
  }

  @Override
  public boolean hasMore() {
    // Always false, so the recommended tags form a single page and no further page is requested.
    return false;
  }
}
