/*
 * Turns a failed send status into user feedback. Status 24100 carries a JSON payload: its error
 * text is toasted, its URL opens a web page, and its flags refresh the target user's info. Any
 * other nonzero status shows a no-network or send-failed toast. Every toast goes through
 * alertThrottled, which shows the same text at most once every three seconds.
 */
package com.velbeno.gifshow.message.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.message.user.UserInfoCache;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.utility.utils.NetworkUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageErrorHandler {
  /**
   * Last time each text was toasted, keyed by the text itself; entries are never removed.
   */
  private static final HashMap<String, Long> lastToastTimes = new HashMap();

  /**
   * Example: text shown at t=0 and asked again at 2500 ms is skipped without updating its time;
   * asked at 3000 ms it is shown and the time is reset. Null or empty text is ignored.
   */
  private static void alertThrottled(String msg) {
    if (TextUtils.isEmpty(msg))
      return;
    if (lastToastTimes.containsKey(msg)) {
      if (System.currentTimeMillis() - lastToastTimes.get(msg) >= 3000L) {
        ToastUtil.alert(msg);
        lastToastTimes.put(msg, System.currentTimeMillis());
      }
    } else {
      ToastUtil.alert(msg);
      lastToastTimes.put(msg, System.currentTimeMillis());
    }
  }

  public static void handleSendError(Activity activity, String targetId, int status, String message) {
    // Status 0 gives no feedback, and neither does a null or finishing activity.
    if (activity != null && !activity.isFinishing() && status != 0) {
      if (24100 == status) {
        try {
          JSONObject data = new JSONObject(message);
          String reason = data.optString("error_msg");
          String linkUrl = data.optString("error_url");
          // Absent keys fall back to "", 0 and false, so a payload without them neither toasts,
          // opens a page nor refreshes.
          int updateRelation = data.optInt("denyMessageFlag");
          boolean updateSettings = data.optBoolean("disableSendImage");
          if (!TextUtils.isEmpty(reason)) {
            alertThrottled(reason);
          }
          if (!TextUtils.isEmpty(linkUrl) && activity != null) {
            WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(activity, linkUrl);
            builder.pageUri = "ks://message";
            activity.startActivity(builder.buildIntent());
          }
          // Either flag alone triggers a refresh of the target user's info.
          if (updateSettings || 1 == updateRelation) {
            UserInfoCache.getInstance().requestUsersByIds(targetId, null);
          }
        } catch (JSONException error) {
          // An unparseable payload is only printed; the user sees nothing.
          ThrowableExtension.printStackTrace(error);
        }
      } else if (!NetworkUtil.isNetworkConnected(GifshowApplication.getInstance())) {
        alertThrottled(activity.getResources().getString(R.string.no_network));
      } else {
        alertThrottled(activity.getResources().getString(R.string.message_send_failed));
      }
    }
  }
}
