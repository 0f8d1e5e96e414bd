/*
 * Declares login-related screens: intents for login, phone binding, phone verification and
 * phone-change verification, a login dialog that reports through a result listener, and an entry
 * to the Google PYMK authority page.
 */
package com.velbeno.gifshow.plugin.impl.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.plugin.impl.PluginAvailability;

public interface LoginPlugin extends PluginAvailability {
    Intent buildBindPhoneIntent(Context context, boolean isChangePhone, boolean isChangePhoneBind, String sessionId, String verifyToken, int assurance);

    Intent buildChangePhoneVerifyIntent(Context context);

    /**
     * Returns nothing, unlike the intent builders; any outcome comes back through the listener for
     * requestCode.
     */
    void buildLoginDialog(FragmentActivity host, String source, String reason, int requestCode, String extra, Photo photo, User user, QPreInfo qPreInfo, GifshowActivity.ActivityResultListener activityResultListener);

    Intent buildLoginIntent(Context context, int source, Photo photo, User user);

    Intent buildVerifyPhoneIntent(Context context, String customerPhone, String verifyToken, boolean isModifyTelVerify);

    void enterGooglePYMKAuthorityPage(Context context);
}
