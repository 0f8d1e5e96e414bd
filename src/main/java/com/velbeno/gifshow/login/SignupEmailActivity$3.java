/*
 * Registers the user by email with the values the signup activity collected, then reports the
 * outcome back on that activity. signup() reads the activity's email, userName, password and
 * gender fields and calls registerByEmail on the shared current user. It then updates user prefs
 * and may send a gender update; any throwable makes the result false. onPostExecute then either
 * shows a success toast, logs success, sets RESULT_OK with platform "email" and finishes the
 * activity, or only logs the failure. next() starts the task only after the last step is saved, so
 * the fields are filled by then.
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

final class SignupEmailActivity$3 extends AlertDialogBuilder.ActivityAsyncTask {
    final SignupEmailActivity activity;
    final File file;

    SignupEmailActivity$3(SignupEmailActivity activity, GifshowActivity owner, File file) {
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
            intent.putExtra("platform", "email");
            LogHelper.logSignupSuccess(null, 1, 2);
            // The result intent goes to the listener the caller registered through
            // SignupEmailActivity.start.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            return;
        }
        LogHelper.logSignupFail(1);
    }

    private Boolean signup() {
        try {
            CurrentUser currentUser = GifshowApplication.entityInfo;
            SignupEmailActivity signupEmailActivity = this.activity;
            File file = this.file;
            String userName = signupEmailActivity.userName;
            String gender = signupEmailActivity.gender;
            String password = signupEmailActivity.password;
            String email = signupEmailActivity.email;
            int source = signupEmailActivity.source;
            // If registration throws, the prefs below stay unchanged and the catch returns false.
            currentUser.registerByEmail(email, userName, password, gender, file);
            UserPrefs.setLastLoginType(1);
            // Stores the name the current user holds after registration, not the typed userName
            // field.
            UserPrefs.setLastUserName(GifshowApplication.entityInfo.getName());
            if (UserPrefs.shouldSyncGender()) {
                if ("F".equalsIgnoreCase(this.activity.gender) || "M".equalsIgnoreCase(this.activity.gender)) {
                    // Sends the sex held by the current user after registration; the sync flag is
                    // cleared right after subscribing, not when the request completes.
                    GifshowApplication.getApiService().chooseGender(GifshowApplication.entityInfo.getSex()).map(new ModelDataMapper()).subscribe(new SignupEmailActivity$3$1(this), new SignupEmailActivity$3$2(this));
                    UserPrefs.clearGenderSyncFlag();
                } else {
                    // For any gender other than F or M, the flag stays set and the user name is
                    // recorded as pending.
                    UserPrefs.setPendingGenderUserName(GifshowApplication.entityInfo.getName());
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
