package com.velbeno.gifshow.upload;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to o/upload/cover: the key under which the uploaded cover is kept, sent on with the
 * video's publish.
 */
public class UploadCoverResult {

  @SerializedName("coverKey")
  String mCoverKey;

  public String getCoverKey() {
    return mCoverKey;
  }
}
