/*
 * Text watcher shared by the phone, password and confirmation fields. After any edit it calls
 * loginStateListener.onValid when isFormValid finds all three non-empty and onInvalid otherwise,
 * doing nothing while the listener is null.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class RetrievePsdByPhoneFragment$1
    implements TextWatcher
{

    final RetrievePsdByPhoneFragment fragment;

    RetrievePsdByPhoneFragment$1(RetrievePsdByPhoneFragment retrievePsdByPhoneFragment)
    {
        fragment = retrievePsdByPhoneFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Only non-empty text is tested; whether the two passwords match is not checked here.
        if (fragment.isFormValid())
        {
            if (fragment.loginStateListener != null)
            {
                fragment.loginStateListener.onValid();
            }
        } else if (fragment.loginStateListener != null)
        {
            fragment.loginStateListener.onInvalid();
        }
    }
}
