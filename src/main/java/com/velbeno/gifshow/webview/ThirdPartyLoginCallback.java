/*
 * Answers the page once the third-party login platform reports back. A cancel carrying an
 * exception extra becomes an error with code 0. Otherwise a logged-in platform yields its token
 * and open id for the requested platform, and a platform that is not logged in gives error 413.
 */
package com.velbeno.gifshow.webview;

import android.content.Intent;

import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.webview.jsmodel.component.JsThirdPartyLoginParams;
import com.velbeno.gifshow.webview.jsmodel.component.JsThirdPartyLoginResult;
import com.velbeno.utility.AppUtils;
import android.app.Activity;

final class ThirdPartyLoginCallback implements ActivityResultCallback {
    final ThirdPartyLoginTask task;
    final JsThirdPartyLoginParams params;
    final LoginPlatform loginPlatform;

    ThirdPartyLoginCallback(ThirdPartyLoginTask thirdPartyLoginTask, JsThirdPartyLoginParams jsThirdPartyLoginParams, LoginPlatform loginPlatform) {
        this.task = thirdPartyLoginTask;
        this.params = jsThirdPartyLoginParams;
        this.loginPlatform = loginPlatform;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        // Only a RESULT_CANCELED that carries an exception extra takes this path; a plain cancel
        // falls through to the logged-in check below.
        if (resultCode == Activity.RESULT_CANCELED && data != null && data.getSerializableExtra("exception") != null) {
            data.getSerializableExtra("exception");
            this.task.callJs(this.params.mCallback, new JsErrorResult(0, 2131166814));
            return;
        }
        if (this.loginPlatform.isLogined()) {
            // A ThirdPartyLoginRefresh, whose handleParams refreshes the web view's cookies, is
            // posted to the main thread with a 5000 ms delay, so it comes after the answer sent
            // below.
            AppUtils.postOnMainThreadDelayed(new ThirdPartyLoginRefresh(this, this.task.bridge.activity), 5000L);
            JsThirdPartyLoginResult loginResult = new JsThirdPartyLoginResult();
            loginResult.mAccessToken = this.loginPlatform.getToken();
            loginResult.mOpenId = this.loginPlatform.getOpenId();
            // No token secret is sent; the field is set to an empty string.
            loginResult.mAccessTokenSecret = "";
            loginResult.mPlatform = this.params.mPlatform;
            this.task.callJs(this.params.mCallback, loginResult);
            return;
        }
        this.task.callJs(this.params.mCallback, new JsErrorResult(413, this.task.bridge.activity.getString(2131166828)));
    }
}
