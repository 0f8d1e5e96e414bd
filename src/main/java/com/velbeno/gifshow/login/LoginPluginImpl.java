/*
 * Implements LoginPlugin by building the intents that open the login, phone-verification,
 * phone-binding and change-phone screens, each carrying its inputs as named extras. Callers such
 * as LoginPhoneActivity get a LoginPlugin through PluginLoader and start the returned intent
 * themselves. Only enterGooglePYMKAuthorityPage starts an activity directly, and only when
 * LoginConfig enables it.
 */
package com.velbeno.gifshow.login;

import com.kwai.mercury.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.login.ChangePhoneVerifyActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.login.config.LoginConfig;
import com.velbeno.gifshow.login.pymk.SignupPymkAuthorizationActivity;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;

public class LoginPluginImpl implements LoginPlugin {

    /**
     * Returns true unconditionally, with no runtime check.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * The three arguments become the extras "prompt", "phone_number" and "accountSecurityVerify".
     * LoginPhoneActivity passes the server's error message, the full number and true.
     */
    @Override
    public Intent buildVerifyPhoneIntent(Context context, String prompt, String phone, boolean accountSecurityVerify) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
        // non-Activity context. From an Activity, the new screen stays in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // FLAG_ACTIVITY_SINGLE_TOP reuses the screen if it is already on top instead
        // of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("prompt", prompt);
        intent.putExtra("phone_number", phone);
        intent.putExtra("accountSecurityVerify", accountSecurityVerify);
        return intent;
    }

    /**
     * Adds only FLAG_ACTIVITY_SINGLE_TOP. The values are stored as extras without checks, so null
     * strings pass through as null.
     */
    @Override
    public Intent buildBindPhoneIntent(Context context, boolean readContacts, boolean bindForAccount, String reason, String logTag, int logTrigger) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("LogTrigger", logTrigger);
        intent.putExtra("bind_reason", logTag);
        intent.putExtra("read_contacts_after_bind", readContacts);
        intent.putExtra("bind_for_account_reason", bindForAccount);
        intent.putExtra("force_bind", reason);
        return intent;
    }

    @Override
    public Intent buildChangePhoneVerifyIntent(Context context) {
        // The prompt text is resolved here from the caller's context, so it follows that context's
        // resources and locale.
        Intent intent = new Intent(context, ChangePhoneVerifyActivity.class);
        intent.putExtra("prompt", context.getString(R.string.change_phone_number_prompt));
        return intent;
    }

    @Override
    public void buildLoginDialog(FragmentActivity fm, String source, String message, int requestCode, String registerSource, Photo photo, User user, QPreInfo qPreInfo, GifshowActivity.ActivityResultListener callback) {
    }

    @Override
    public Intent buildLoginIntent(Context context, int loginSource, Photo photo, User profileUser) {
        // LoginArgs only gains a photo or user when one is given. The intent then carries only the
        // extras that were set, while "arg_source" is always present.
        LoginActivity.LoginArgs loginArgs = new LoginActivity.LoginArgs(loginSource);
        if (photo != null) {
            loginArgs.photo = photo;
        }
        if (profileUser != null) {
            loginArgs.user = profileUser;
        }
        Intent intent = new Intent(GifshowApplication.getAppContext(), LoginActivity.class);
        if (loginArgs.photo != null) {
            intent.putExtra("arg_photo", loginArgs.photo);
        }
        if (loginArgs.user != null) {
            intent.putExtra("arg_user", loginArgs.user);
        }
        intent.putExtra("arg_source", loginArgs.source);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoginActivity forward instead
        // of opening another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void enterGooglePYMKAuthorityPage(Context context) {
        // Does nothing when the config flag is off. As in buildVerifyPhoneIntent, a non-Activity
        // context gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from
        // outside an activity.
        if (LoginConfig.isGooglePymkAuthorityEnabled()) {
            Intent intent = SignupPymkAuthorizationActivity.newIntent(StartupResponse.FriendSource.GOOGLE);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
