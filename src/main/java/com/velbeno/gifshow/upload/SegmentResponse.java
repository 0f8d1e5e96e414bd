package com.velbeno.gifshow.upload;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to o/upload/part/key: the key of the file being uploaded in parts and the size of
 * each part, from which SegmentedUploader cuts the file.
 */
public class SegmentResponse {

  @SerializedName("fileKey")
  public String mFileKey;

  @SerializedName("partSize")
  public int mPartSize;
}
