/*
 * Error handler for a third-party login request, holding the host helper, progress dialog and
 * login platform it was built with. It dismisses the dialog first, then treats error code 1190
 * from a KwaiException as a phone-verification step, opening the verify-phone screen whose result
 * goes to LoginResultCallback. Other failures are reported through ErrorHandler and third-party
 * login is reset with initThirdParty; server errors other than 1190 are also logged under the
 * platform name and cancel the platform login.
 */
package com.velbeno.gifshow.util;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.fragment.ProgressFragment;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.networking.request.model.KwaiException;

import io.reactivex.functions.Consumer;

final class LoginErrorConsumer implements Consumer {
    private final HomeLaunchHelper host;
    private final ProgressFragment fragment;
    private final LoginPlatform loginInfo;

    @Override
    public final void accept(Object error) {
        HomeLaunchHelper homeLaunchHelper = this.host;
        ProgressFragment progressDialogFragment = this.fragment;
        LoginPlatform loginPlatform = this.loginInfo;
        // The consumer is raw-typed, so the error arrives as Object and is cast here.
        Throwable throwable = (Throwable) error;
        progressDialogFragment.dismiss();
        // Errors that are not KwaiException skip the error log and the platform cancel.
        if (!(throwable instanceof KwaiException)) {
            ErrorHandler.handleError(GifshowApplication.getInstance(), throwable);
            homeLaunchHelper.initThirdParty();
            return;
        }
        KwaiException kwaiException = (KwaiException) throwable;
        // Read before the switch, but its phone fields are used only in the 1190 branch.
        LoginUserResponse loginUserResponse = (LoginUserResponse) kwaiException.mResponse.data;
        switch (kwaiException.mErrorCode) {
            case 1190:
                // The phone string joins country code and number directly, e.g. "86" and "5551234"
                // give "865551234"; request code 8 is paired with LoginResultCallback for the
                // result.
                homeLaunchHelper.homeActivity.startActivityForCallback(PluginLoader.getPlugin(LoginPlugin.class).buildVerifyPhoneIntent(homeLaunchHelper.homeActivity, kwaiException.getMessage(), loginUserResponse.mMobileCountryCode + loginUserResponse.mMobile, true), 8, new LoginResultCallback(homeLaunchHelper, loginPlatform));
                return;
            default:
                ErrorLogger.logError("loginby" + loginPlatform.getName(), throwable);
                ErrorHandler.handleError(GifshowApplication.getInstance(), throwable);
                loginPlatform.cancel();
                homeLaunchHelper.initThirdParty();
                return;
        }
    }

    LoginErrorConsumer(HomeLaunchHelper homeLaunchHelper, ProgressFragment progressDialogFragment, LoginPlatform loginPlatform) {
        this.host = homeLaunchHelper;
        this.fragment = progressDialogFragment;
        this.loginInfo = loginPlatform;
    }
}
