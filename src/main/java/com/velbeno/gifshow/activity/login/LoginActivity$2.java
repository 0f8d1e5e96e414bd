/*
 * Volley error listener for password login. It logs the failure and, for some server error codes,
 * sends the user to a follow-up screen. It keeps the submitted account and password so the captcha
 * and verification screens can retry with them. Codes 705 and 706 are handled entirely here and
 * return early. Code 110, code 1190, any other code and every error that is not a KwaiError also
 * go through ErrorHandler at the end.
 */
package com.velbeno.gifshow.activity.login;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.util.ErrorHandler;

final class LoginActivity$2 implements Response.ErrorListener {
    final LoginActivity activity;
    final String account;
    final String password;

    LoginActivity$2(LoginActivity loginActivity, String str, String str2) {
        this.activity = loginActivity;
        this.account = str;
        this.password = str2;
    }

    public final void onErrorResponse(VolleyError error) {
        StatLogger.logError("logingifshow", error);
        // Only a KwaiError carries a server code and a parsed LoginUserResponse. Other errors skip
        // straight to ErrorHandler.
        if (error instanceof KwaiError) {
            KwaiError kve = (KwaiError) error;
            int code = kve.mErrorCode;
            LoginUserResponse response = (LoginUserResponse) kve.mResponse;
            switch (code) {
                case 110:
                    // The field is cleared through runOnUiThread because views may only be changed
                    // on the main thread.
                    this.activity.runOnUiThread(new LoginActivity$2$3(this));
                    break;
                case 705:
                    // accountType, as last set by the account field's watcher, chooses the phone
                    // or e-mail captcha screen. Both screens are started with request code 4.
                    QCurrentUser.Captcha captcha = new QCurrentUser.Captcha(response.mCodeKey, response.mCodeUri);
                    if (this.activity.accountType == 0) {
                        LoginCaptchaActivity.startWithPhone(this.activity, this.activity.source, this.activity.countryCode, this.account, this.password, captcha, 4, new LoginActivity$2$1(this));
                        return;
                    } else {
                        LoginCaptchaActivity.startWithEmail(this.activity, this.activity.source, this.account, this.password, captcha, 4, new LoginActivity$2$2(this));
                        return;
                    }
                case 706:
                    // Resends the same login with the captcha flag set and skips ErrorHandler.
                    this.activity.submitLogin(true);
                    return;
                case 1190:
                    String mobile;
                    // Uses the number the server returns if there is one. Otherwise it puts the
                    // typed account behind the selected code; for example, "+86" and "12345" give
                    // "+8612345".
                    if (TextUtils.isEmpty(response.mMobile)) {
                        mobile = this.activity.countryCode + this.account;
                    } else {
                        mobile = response.mMobileCountryCode + response.mMobile;
                    }
                    VerifyPhoneActivity.launchForResult(this.activity, kve.mErrorMessage, mobile, new LoginActivity$2$4(this));
                    break;
                default:
                    break;
            }
        }
        ErrorHandler.handleError(App.getInstance(), error);
    }
}
