/*
 * Password retrieval by email, built on the email sign-up form. onCreateView hides three views of
 * that layout, and onViewCreated adds a watcher that reports whether an email is typed. submit
 * saves the email as the last used account and starts RetrievePsdByEmailFragment$2, which calls
 * sendEmailCode in its background step.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.login.LoginStateListener;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class RetrievePsdByEmailFragment extends SignupEmailFragment
{

    public LoginStateListener loginStateListener;

    public final boolean hasEmailInput()
    {
        return StringUtil.getText(accountEdit).length() > 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        view.findViewById(R.id.signup_tip).setVisibility(8);
        view.findViewById(R.id.forget_password).setVisibility(8);
        view.findViewById(R.id.guide).setVisibility(8);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        // super.onViewCreated runs first because it assigns accountEdit.
        super.onViewCreated(view, bundle);
        accountEdit.addTextChangedListener(new RetrievePsdByEmailFragment$1(this));
    }

    @Override
    public final void submit()
    {
        String email = StringUtil.getText(accountEdit).toString();
        // Stops with a toast when the email is empty. The last-user record is then switched to
        // this email and its phone fields are cleared.
        ensureNotEmpty(email, R.string.fv);
        if (!StringUtil.isEmpty(email))
        {
            AppPreferences.setLastUserEmail(email);
            AppPreferences.setLastUserCountryCode("");
            AppPreferences.setLastUserCountryName("");
            AppPreferences.setLastUserCountryFlagResName("");
            AppPreferences.setLastUserPhone("");
        }
        BaseActivity activity = (BaseActivity) getActivity();
        new RetrievePsdByEmailFragment$2(this, activity, email, activity).execute(new Void[0]);
    }

    static void sendEmailCode(String email)
        throws UnsupportedEncodingException
    {
        // The email is sent Base64-encoded from its UTF-8 bytes; for example "ab" becomes "YWI=".
        // The UTF-8 charset lookup is what declares UnsupportedEncodingException.
        String encodedEmail = new org.apache.commons.codec.binary.Base64().encodeToString(email.getBytes("UTF-8"));
        ApiManager.getInstance().newRequest("n/user/sendemailcode").addParams(new String[] {
            "email", "type"
        }, new String[] {
            encodedEmail, "1"
        }).execute();
    }
}
