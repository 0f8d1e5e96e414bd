/*
 * Single-fragment page whose content comes from createFragment and whose page URL is the fixed
 * string from getUrl.
 */
package com.velbeno.gifshow.login;

import android.support.v4.app.Fragment;

import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.activity.login.fragment.ChangePhoneVerifyFragment;

/**
 * Hosts a single ChangePhoneVerifyFragment under its own page URL.
 */
public class VerifyPhoneActivity extends SingleFragmentActivity {
    @Override
    protected final Fragment createFragment() {
        // Returns a new fragment on every call, so each call starts from fresh fragment state.
        return new ChangePhoneVerifyFragment();
    }

    @Override
    public final String getUrl() {
        return "ks://verify_account_by_phone";
    }
}
