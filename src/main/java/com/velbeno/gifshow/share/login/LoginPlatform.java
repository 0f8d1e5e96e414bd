/*
 * Base class for each sign-in platform. The constructor fixes an application context and the
 * private preferences file named by App.appFolderName, which subclasses use for their tokens.
 * Subclasses supply login, logout, availability and the stored credentials. The two static
 * getForwardObject methods read those credentials back into a JSON object with platform,
 * access_token, open_id and, when present, access_token_secret. One method takes a platform
 * directly and the other reaches it through a share adapter.
 */
package com.velbeno.gifshow.share.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.share.ShareAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginPlatform {
    protected SharedPreferences mPrefs;
    protected Context mContext;

    public LoginPlatform(Context context) {
        // A null context falls back to the App singleton; otherwise only the application context
        // is kept, not the passed one.
        if (context != null) {
            this.mContext = context.getApplicationContext();
        } else {
            this.mContext = App.getInstance();
        }
        this.mPrefs = this.mContext.getSharedPreferences(App.appFolderName, Context.MODE_PRIVATE);
    }

    public abstract void login(Context context, ActivityResultCallback activityResultCallback);

    public abstract void logout();

    /**
     * Drops a login that still waits for its answer, so that a late answer signs nobody in. Empty
     * here: a platform whose login can wait overrides it.
     */
    public void cancel() {
    }

    public abstract boolean isAvailable();

    public abstract boolean isLogined();

    public abstract String getToken();

    public abstract String getOpenId();

    public abstract String getName();

    public abstract String getDisplayName(Resources resources);

    /**
     * Empty by default; getForwardObject adds access_token_secret only when a platform returns
     * non-empty text here.
     */
    public String getTokenSecret() {
        return "";
    }

    public static JSONObject getForwardObject(LoginPlatform adapter) {
        JSONObject object = new JSONObject();
        try {
            String result = adapter.getName();
            // A name containing qq2.0 is sent as qqweibo2.0 and any other name passes unchanged,
            // so facebook stays facebook.
            object.put("platform", adapter.getName().contains("qq2.0") ? "qqweibo2.0" : result);
            object.put("access_token", adapter.getToken());
            object.put("open_id", adapter.getOpenId());
            if (!TextUtils.isEmpty(adapter.getTokenSecret())) {
                object.put("access_token_secret", adapter.getTokenSecret());
            }
        } catch (JSONException e) {
        }
        return object;
    }

    public static JSONObject getForwardObject(ShareAdapter adapter) {
        JSONObject object = new JSONObject();
        try {
            LoginPlatform loginAdapter = adapter.getLoginAdapter();
            if (loginAdapter == null) {
                // With no login platform the result is null, while the other overload always
                // returns an object.
                object = null;
            } else {
                // The platform key takes the adapter's name, not the login platform's, so
                // YoutubeAdapter sends youtube even though its login platform is named google.
                // Only the qq2.0 check looks at the login platform's own name.
                String result = adapter.getAdapterName();
                object.put("platform", loginAdapter.getName().contains("qq2.0") ? "qqweibo2.0" : result);
                object.put("access_token", loginAdapter.getToken());
                object.put("open_id", loginAdapter.getOpenId());
                if (!TextUtils.isEmpty(loginAdapter.getTokenSecret())) {
                    object.put("access_token_secret", loginAdapter.getTokenSecret());
                }
            }
        } catch (JSONException e) {
        }
        return object;
    }
}
