/*
 * Text watcher on the email field that tells loginStateListener after each edit whether the field
 * holds any text, calling onValid or onInvalid. It runs on every change, so the listener can get
 * the same call repeatedly, and nothing is reported while the listener is null.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class RetrievePsdByEmailFragment$1
    implements TextWatcher
{

    final RetrievePsdByEmailFragment fragment;

    RetrievePsdByEmailFragment$1(RetrievePsdByEmailFragment retrievePsdByEmailFragment)
    {
        fragment = retrievePsdByEmailFragment;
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
        if (fragment.hasEmailInput())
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
