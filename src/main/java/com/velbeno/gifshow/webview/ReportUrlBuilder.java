package com.velbeno.gifshow.webview;

import android.net.Uri;

/**
 * Builds the report page's URL: the base URL with the report's set fields as query parameters.
 */
public final class ReportUrlBuilder {
  private ReportUrlBuilder() {}

  public static String build(String baseUrl, ReportInfo info) {
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    append(builder, "refer", info.mRefer);
    append(builder, "prerefer", info.mPreRefer);
    append(builder, "sourceType", info.mSourceType);
    append(builder, "photoId", info.mPhotoId);
    append(builder, "commentId", info.mCommentId);
    append(builder, "messageId", info.mMessageId);
    append(builder, "userId", info.mUserId);
    append(builder, "expTag", info.mExpTag);
    return builder.build().toString();
  }

  private static void append(Uri.Builder builder, String key, String value) {
    if (value != null) {
      builder.appendQueryParameter(key, value);
    }
  }
}
