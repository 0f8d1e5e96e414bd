/*
 * Callback for the captcha screen opened after an e-mail login fails with error 705. An OK result
 * (-1) completes the login and logs login_success with platform email. Any other result logs
 * cancel_in_captcha, with "-1" for a missing photo or user.
 */
package com.velbeno.gifshow.activity.login;

import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.log.StatLogger;

final class LoginActivity$2$2 implements ActivityResultCallback {
    final LoginActivity$2 errorListener;

    LoginActivity$2$2(LoginActivity$2 errorListener) {
        this.errorListener = errorListener;
    }

    public final void onResult(int resultCode, Intent data) {
        if (resultCode == -1) {
            this.errorListener.activity.finishLoginSuccess();
            StatLogger.logEvent(this.errorListener.activity.getUrl(), "login_success", "source", this.errorListener.activity.sourceForLog, "platform", "email", "photoid", this.errorListener.activity.sourcePhoto == null ? "-1" : this.errorListener.activity.sourcePhoto.getTitle(), "userid", this.errorListener.activity.sourceUser == null ? "-1" : this.errorListener.activity.sourceUser.getId());
            return;
        }
        // No platform key is logged here, so this event looks the same as the phone captcha
        // cancel.
        StatLogger.logEvent(this.errorListener.activity.getUrl(), "cancel_in_captcha", "source", this.errorListener.activity.sourceForLog, "photoid", this.errorListener.activity.sourcePhoto == null ? "-1" : this.errorListener.activity.sourcePhoto.getTitle(), "userid", this.errorListener.activity.sourceUser == null ? "-1" : this.errorListener.activity.sourceUser.getId());
    }
}
