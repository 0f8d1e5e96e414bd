/*
 * Collects the set fields of a ReportInfo into a map under fixed keys and passes it, with the base
 * URL, to StringUtils.appendParams.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The report page's URL: the report's fields that are set, as query parameters.
 */
public final class ReportUrlBuilder {
    public static String build(String url, ReportInfo info) {
        // The map iterates in the order of the put calls below. A null field is skipped; an empty
        // string is kept.
        Map<String, String> params = new LinkedHashMap<>();
        put(params, "refer", info.mRefer);
        put(params, "prerefer", info.mPreRefer);
        put(params, "sourceType", info.mSourceType);
        put(params, "photoId", info.mPhotoId);
        put(params, "userId", info.mUserId);
        put(params, "messageId", info.mMessageId);
        put(params, "commentId", info.mCommentId);
        put(params, "expTag", info.mExpTag);
        return StringUtils.appendParams(url, params);
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
