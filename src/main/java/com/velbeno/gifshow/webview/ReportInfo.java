package com.velbeno.gifshow.webview;

import java.io.Serializable;

/**
 * What a report names: the page it was made from and the reported photo, comment, message or
 * user. ReportUrlBuilder puts the set fields on the report page's URL.
 */
public class ReportInfo implements Serializable {
  public String mRefer;
  public String mPreRefer;
  public String mSourceType;
  public String mPhotoId;
  public String mCommentId;
  public String mMessageId;
  public String mUserId;
  public String mExpTag;
}
