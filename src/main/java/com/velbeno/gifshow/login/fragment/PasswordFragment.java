/*
 * Password step of a login flow: it inflates its layout, sets up a masked password field with a
 * hint, focuses it and opens the soft keyboard. collectInput returns the entered text in a Bundle
 * under "password" and rejects empty input with an IllegalInfoException carrying an error string
 * resource. logPageEvent records this screen's events as LoginStatEvent entries.
 */
package com.velbeno.gifshow.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kuaishou.protocol.client.log.stat.nano.event.LoginStatEvent;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.widget.SafeEditText;
import com.velbeno.utility.UiUtils;

public final class PasswordFragment extends BaseLoginFragment {
    SafeEditText passwordInput;

    @Override
    protected final void logPageEvent(int action, boolean success) {
        // The type and page values are fixed for this screen, so only the action and the success
        // flag vary between calls.
        LoginStatEvent event = new LoginStatEvent();
        event.type = 1;
        event.page = 3;
        event.action = action;
        event.success = success;
        StatLogger.log(event);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131689650, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.passwordInput = (SafeEditText) view.findViewById(2131494933);
        this.passwordInput.setHintText(getString(2131165821));
        // Text class combined with the password variation, so the characters are masked as they
        // are typed.
        this.passwordInput.setInputType(129);
        this.passwordInput.requestFocus();
        UiUtils.showSoftInput2(getActivity(), this.passwordInput, true);
    }

    @Override
    public final Bundle collectInput() throws IllegalInfoException {
        // The text is read twice, once to check it and once to store it; nothing is trimmed, so a
        // value of only spaces passes.
        if (TextUtils.isEmpty(this.passwordInput.getText().toString())) {
            throw new IllegalInfoException(2131166275);
        }
        Bundle bundle = new Bundle();
        bundle.putString("password", this.passwordInput.getText().toString());
        return bundle;
    }
}
