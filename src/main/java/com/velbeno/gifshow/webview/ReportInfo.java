package com.velbeno.gifshow.webview;

/**
 * What a report is about and where it was made from; ReportUrlBuilder hands it to the report page.
 */
public class ReportInfo {
    public String mRefer;
    public String mPreRefer;
    public String mSourceType;
    public String mPhotoId;
    public String mUserId;
    public String mMessageId;
    public String mCommentId;
    public String mExpTag;
}
