package com.velbeno.gifshow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The outcome of forwarding an upload to one share platform: 0 is success; otherwise the
 * platform's response text, and result code 91 when the platform's login has expired.
 */
public class ForwardResult implements Serializable {
  @SerializedName("platform")
  public String mPlatform;
  @SerializedName("result")
  public int mResult;
  @SerializedName("result_code")
  public int mResultCode;
  @SerializedName("response")
  public String mResponse;
}
