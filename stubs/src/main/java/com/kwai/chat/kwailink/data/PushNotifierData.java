// Stand-in for the KwaiLink push notification payload (com.kwai.chat.kwailink.data.PushNotifierData):
// a JSON object {"type": ..., "content": ...}; anything else is content without a type.
package com.kwai.chat.kwailink.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifierData {
    public String type;
    public String content;

    public PushNotifierData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            type = json.optString("type", null);
            content = json.optString("content", null);
        } catch (JSONException | NullPointerException e) {
            content = data;
        }
    }

    public boolean isTypeEmpty() {
        return TextUtils.isEmpty(type);
    }
}
