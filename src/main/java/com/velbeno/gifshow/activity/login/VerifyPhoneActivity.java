/*
 * Hosts ChangePhoneVerifyFragment as a single-fragment screen and offers two static ways to start
 * it. launch passes only a prompt. launchForResult also passes a phone number and an
 * account-security flag, and routes the outcome to a callback through
 * BaseActivity.startActivityForCallback. Both do nothing when the current activity is already this
 * screen.
 */
package com.velbeno.gifshow.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.activity.login.fragment.ChangePhoneVerifyFragment;

public class VerifyPhoneActivity extends SingleFragmentActivity {
    @Override
    protected final Fragment createFragment() {
        return new ChangePhoneVerifyFragment();
    }

    @Override
    public String getUrl() {
        return "ks://verify_account_by_phone";
    }

    public static void launch(Context context, String prompt) {
        // Checking App.getCurrentActivity keeps a second call from stacking another copy on top of
        // a verification screen that is already showing.
        if (!(App.getCurrentActivity() instanceof VerifyPhoneActivity)) {
            Intent intent = new Intent(context, VerifyPhoneActivity.class);
            // Starting an activity from a non-Activity context, such as an application or service
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("prompt", prompt);
            context.startActivity(intent);
        }
    }

    public static void launchForResult(BaseActivity activity, String prompt, String phone, ActivityResultCallback callback) {
        if (!(App.getCurrentActivity() instanceof VerifyPhoneActivity)) {
            Intent intent = new Intent(activity, VerifyPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("prompt", prompt);
            intent.putExtra("phone_number", phone);
            intent.putExtra("accountSecurityVerify", true);
            activity.startActivityForCallback(intent, 1090, callback);
        }
    }
}
