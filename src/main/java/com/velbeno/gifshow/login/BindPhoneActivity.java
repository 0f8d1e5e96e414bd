package com.velbeno.gifshow.login;

import android.support.v4.app.Fragment;

import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.fragment.listener.OnPageLeaveListener;
import com.velbeno.gifshow.login.fragment.BindPhoneFragment;

/**
 * Binds a phone number to the account (LoginPlugin.buildBindPhoneIntent); the fragment reads the
 * intent's extras and ends the screen with the result.
 */
public class BindPhoneActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new BindPhoneFragment();
    }

    /** The page logs its leaving first; it may keep the screen open. */
    @Override
    public void onBackPressed() {
        if (!(getFragment() instanceof OnPageLeaveListener) || !((OnPageLeaveListener) getFragment()).onPageLeave()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getUrl() {
        return "ks://bind/phone";
    }
}
