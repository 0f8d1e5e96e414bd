/*
 * Registers the user by phone number with the values the phone signup activity collected, then
 * reports the outcome on that activity. signup() reads phoneNumber, countryCode, verifyCode,
 * userName, password and gender from the activity and calls registerByPhone on the shared current
 * user. It then updates prefs and may send a gender update; any throwable makes the result false.
 * onPostExecute shows a success toast, logs success, sets RESULT_OK with platform "phone" and
 * finishes the activity, or only logs the failure. next() starts it only after the verify code
 * step has been saved.
 */
package com.velbeno.gifshow.login;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.log.LogHelper;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.networking.request.callback.ModelDataMapper;

import java.io.File;

final class SignupPhoneActivity$3 extends AlertDialogBuilder.ActivityAsyncTask {
    final SignupPhoneActivity activity;
    final File file;

    SignupPhoneActivity$3(SignupPhoneActivity activity, GifshowActivity owner, File file) {
        super(owner);
        this.activity = activity;
        // No file is sent with the signup.
        this.file = null;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Runs the blocking registration; the Boolean returned here is the value onPostExecute
        // casts back.
        return signup();
    }

    @Override
    public final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        super.onPostExecute(bool);
        if (bool.booleanValue()) {
            ToastUtil.notifyInPendingActivity(null, R.string.login_succeeded, new Object[0]);
            Intent intent = new Intent();
            intent.putExtra("platform", "phone");
            LogHelper.logSignupSuccess(null, 2, 2);
            // The result intent goes to the listener the caller passed to
            // SignupPhoneActivity.start.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            return;
        }
        LogHelper.logSignupFail(2);
    }

    private Boolean signup() {
        try {
            CurrentUser currentUser = GifshowApplication.entityInfo;
            SignupPhoneActivity signupPhoneActivity = this.activity;
            File file = this.file;
            String userName = signupPhoneActivity.userName;
            String gender = signupPhoneActivity.gender;
            String password = signupPhoneActivity.password;
            String countryCode = signupPhoneActivity.countryCode;
            String phoneNumber = signupPhoneActivity.phoneNumber;
            String verifyCode = signupPhoneActivity.verifyCode;
            int source = signupPhoneActivity.source;
            // If this throws, no prefs are touched and the catch returns false.
            currentUser.registerByPhone(phoneNumber, userName, password, gender, countryCode, verifyCode, file);
            UserPrefs.setLastLoginType(1);
            // Stores the name typed in the activity, not one read back from the current user.
            UserPrefs.setLastUserName(this.activity.userName);
            if (UserPrefs.shouldSyncGender()) {
                if ("F".equalsIgnoreCase(this.activity.gender) || "M".equalsIgnoreCase(this.activity.gender)) {
                    // Sends the gender string the user picked; the sync flag is cleared right
                    // after subscribing, not when the request completes.
                    GifshowApplication.getApiService().chooseGender(this.activity.gender).map(new ModelDataMapper()).subscribe(new SignupPhoneActivity$3$1(this), new SignupPhoneActivity$3$2(this));
                    UserPrefs.clearGenderSyncFlag();
                } else {
                    // Any other gender leaves the flag set and records the user name as pending.
                    UserPrefs.setPendingGenderUserName(this.activity.userName);
                }
            }
            return Boolean.valueOf(true);
        } catch (Throwable th) {
            // The false result sends onPostExecute to the failure log.
            handleException(th);
            return Boolean.valueOf(false);
        }
    }
}
