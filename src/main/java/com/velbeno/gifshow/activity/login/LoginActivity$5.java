/*
 * Background task that logs in to the server with a third-party platform's credentials, then
 * either completes the login or opens a verification screen. doInBackground calls loadVerifyInfo,
 * which can sign the current time with the given key pair before calling the platform login.
 * onPostExecute receives the returned info. A null result means the call failed and was already
 * dealt with in loadVerifyInfo, so nothing more happens.
 */
package com.velbeno.gifshow.activity.login;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.http.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import org.json.JSONObject;

final class LoginActivity$5 extends ProgressTask {
    final LoginActivity activity5;
    /**
     * Holds the platform name, as passed from onPlatformKeyReady.
     */
    final String account;
    /**
     * Null when key generation failed; then neither a signature nor a time is sent.
     */
    final KeyPair keyPair;
    final String openId;
    final LoginPlatform platform;
    /**
     * Holds the platform's access token, as passed from onPlatformKeyReady.
     */
    final String password;

    LoginActivity$5(LoginActivity loginActivity, BaseActivity hostActivity, KeyPair keyPair, String str, String str2, LoginPlatform loginPlatform, String str3) {
        super(hostActivity);
        this.activity5 = loginActivity;
        this.keyPair = keyPair;
        this.account = str;
        this.password = str2;
        this.platform = loginPlatform;
        this.openId = str3;
    }

    protected final Object doInBackground(Object[] objects) {
        return loadVerifyInfo();
    }

    protected final void onPostExecute(Object vCode) {
        QCurrentUser.VCodeInfo needVerify = (QCurrentUser.VCodeInfo) vCode;
        super.onPostExecute(needVerify);
        if (needVerify != null) {
            // If verification is needed, the same credentials and the verify info are handed to
            // the verification screen, and the login is not completed here.
            if (needVerify.needVerify()) {
                LoginVerifyActivity.startPlatformLogin(this.activity5, this.activity5.source, this.account, this.password, this.platform.getTokenSecret(), this.openId, needVerify);
                return;
            }
            this.activity5.finishLoginSuccess();
            // Only a newly created platform account logs the signup event. A returning platform
            // user logs nothing here.
            if (App.entityInfo.isNewThirdPlatformUser()) {
                StatLogger.logEvent(this.activity5.getUrl(), "third_platform_signup_success", "source", this.activity5.sourceForLog, "platform", this.platform.getName(), "photoid", this.activity5.sourcePhoto == null ? "-1" : this.activity5.sourcePhoto.getTitle(), "userid", this.activity5.sourceUser == null ? "-1" : this.activity5.sourceUser.getId());
            }
        }
    }

    private QCurrentUser.VCodeInfo loadVerifyInfo() {
        QCurrentUser.VCodeInfo vCodeInfo;
        try {
            // Both curTime and the signature stay null when there is no key pair.
            String curTime = null;
            if (this.keyPair != null) {
                curTime = String.valueOf(System.currentTimeMillis());
            }
            String encryptVCodeSer = null;
            if (this.keyPair != null) {
                // Sign the current time; without a signature the time is not sent either
                try {
                    encryptVCodeSer = LoginHelper.sign(this.keyPair.getPrivate(), curTime);
                } catch (InvalidKeyException | NoSuchAlgorithmException | UnsupportedEncodingException | SignatureException e) {
                    encryptVCodeSer = null;
                    curTime = null;
                }
            }
            vCodeInfo = App.entityInfo.loginByOpenPlatform(this.activity5.source, this.account, this.password, this.platform.getTokenSecret(), this.openId, null, encryptVCodeSer, curTime);
        } catch (Throwable e2) {
            // Error 1190 opens phone verification instead of reporting an error. Every other
            // failure is logged under "loginby" plus the platform name, passed to handleError, and
            // the platform is logged out.
            if (!(e2 instanceof HttpUtil.ServerException) || ((HttpUtil.ServerException) e2).getErrorCode() != 1190) {
                StatLogger.logError("loginby" + this.platform.getName(), e2);
                handleError(e2);
                this.platform.logout();
            } else {
                JSONObject json = ((HttpUtil.ServerException) e2).getOriginJsonResult();
                // optString returns "" for a missing key, so a response without these fields
                // yields an empty number rather than "null".
                String mobile = json.optString("mobileCountryCode") + json.optString("mobile");
                VerifyPhoneActivity.launchForResult(this.activity5, e2.getMessage(), mobile, new LoginActivity$5$1(this));
            }
            // A null result tells onPostExecute to do nothing further.
            vCodeInfo = null;
        }
        return vCodeInfo;
    }
}
