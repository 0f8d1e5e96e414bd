/*
 * Callback for a third-party platform's sign-in screen. If the result is cancelled (0) and the
 * data carries an "exception" extra, it logs either an SSO cancel or an SSO failure. Whatever the
 * result, it then checks the platform's own login state and, if the platform is logged in,
 * continues to the server login.
 */
package com.velbeno.gifshow.activity.login;

import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.share.login.LoginPlatform;

final class LoginActivity$3 implements ActivityResultCallback {
    final LoginActivity activity;
    final LoginPlatform platform;

    LoginActivity$3(LoginActivity loginActivity, LoginPlatform loginPlatform) {
        this.activity = loginActivity;
        this.platform = loginPlatform;
    }

    public final void onResult(int resultCode, Intent data) {
        // Read without the negation, this block runs for result 0 with data present and an
        // exception extra set.
        if (!(resultCode != 0 || data == null || data.getSerializableExtra("exception") == null)) {
            Throwable exception = (Throwable) data.getSerializableExtra("exception");
            if (exception instanceof SSOCancelException) {
                StatLogger.logEvent(this.activity.getUrl(), "third_platform_sso_cancel", "platform", this.platform.getName(), "photoid", this.activity.sourcePhoto == null ? "-1" : this.activity.sourcePhoto.getTitle(), "userid", this.activity.sourceUser == null ? "-1" : this.activity.sourceUser.getId());
            } else {
                StatLogger.logEventError(this.activity.getUrl(), "third_platform_sso_fail", exception, "platform", this.platform.getName());
            }
        }
        if (this.platform.isLogined()) {
            this.activity.loginWithPlatform(this.platform);
        }
    }
}
