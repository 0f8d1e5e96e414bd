/*
 * Password reset by phone, built on the phone sign-up form with an extra confirmation field.
 * onViewCreated attaches one RetrievePsdByPhoneFragment$1 to all three fields. submit runs twice
 * per reset. The first pass checks the fields and the password strength through confirmPassword,
 * whose continue path sets retrying and calls submit again. The second pass saves the phone as the
 * last used account and sends resetMobile, which RetrievePsdByPhoneFragment$4 may retry once on
 * failure.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.login.LoginStateListener;
import com.velbeno.gifshow.users.http.AccountLoginManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.StringUtil;

public class RetrievePsdByPhoneFragment extends SignupPhoneFragment
{

    public LoginStateListener loginStateListener;

    public final boolean isFormValid()
    {
        return StringUtil.getText(accountEdit).length() > 0 && StringUtil.getText(passwordEdit).length() > 0
                && StringUtil.getText(confirmPasswordEdit).length() > 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        view.findViewById(R.id.forget_password).setVisibility(8);
        view.findViewById(R.id.guide).setVisibility(8);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        tipText.setText(R.string.me);
        RetrievePsdByPhoneFragment$1 watcher = new RetrievePsdByPhoneFragment$1(this);
        accountEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        confirmPasswordEdit.addTextChangedListener(watcher);
    }

    @Override
    int getStepType()
    {
        return 3;
    }

    @Override
    public final void submit()
    {
        String countryCode = this.countryCode;
        ensureNotEmpty(countryCode, R.string.ew);
        String phone = StringUtil.getText(accountEdit).toString();
        ensureNotEmpty(phone, R.string.nz);
        String newPassword = StringUtil.getText(passwordEdit).toString();
        ensureNotEmpty(newPassword, R.string.nu);
        String confirmPw = StringUtil.getText(confirmPasswordEdit).toString();
        ensureNotEmpty(confirmPw, R.string.v3);
        BaseActivity activity = (BaseActivity) getActivity();
        // retrying is cleared before sending so that the next submit goes through the password
        // check again.
        if (retrying)
        {
            retrying = false;
            if (!StringUtil.isEmpty(phone))
            {
                AppPreferences.setLastUserEmail("");
                AppPreferences.setLastUserCountryCode(this.countryCode);
                AppPreferences.setLastUserCountryName(countryName);
                AppPreferences.setLastUserCountryFlagResName(countryFlagResName);
                AppPreferences.setLastUserPhone(phone);
            }
            // The first attempt passes false; on failure, RetrievePsdByPhoneFragment$4 may repeat
            // the call with true and the same listener. The confirmation is passed before the new
            // password in this argument order.
            AccountLoginManager manager = new AccountLoginManager((BaseActivity) getActivity());
            RetrievePsdByPhoneFragment$3 listener = new RetrievePsdByPhoneFragment$3(this, activity);
            manager.resetMobile(false, countryCode, phone, confirmPw, newPassword, listener,
                    new RetrievePsdByPhoneFragment$4(this, manager, countryCode, phone, confirmPw, newPassword,
                            listener));
        } else
        {
            // Example: an invalid password with the activity present opens the dialog. Continuing
            // re-enters submit with retrying true, while cancelling leaves it false and nothing is
            // sent.
            confirmPassword(activity, "ks://gifshowsignup/phone", newPassword, new RetrievePsdByPhoneFragment$2(this));
        }
    }
}
