/*
 * Fragment holding only a password field for email login. collectInput hands the typed password to
 * LoginEmailActivity under the key "password", which is the key that activity reads.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.SafeEditText;

public class LoginEmailItemFragment extends AccountItemFragment {

    @Bind(R.id.lj)
    SafeEditText mPasswordView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.bv, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ButterKnife.bind(this, view);
        // Focus and the soft keyboard are requested at once, so the user can type without first
        // tapping the field.
        mPasswordView.setHintText(getString(R.string.ii));
        mPasswordView.setInputType(129);
        mPasswordView.requestFocus();
        DisplayUtils.showSoftInput(getContext(), mPasswordView, true);
    }

    @Override
    public final Bundle collectInput() throws IllegalInfoException {
        // An empty password throws with the R.string.nu message, which the activity shows as a
        // toast instead of sending a request.
        if (TextUtils.isEmpty(mPasswordView.getText().toString())) {
            throw new IllegalInfoException(R.string.nu);
        }
        Bundle bundle = new Bundle();
        bundle.putString("password", mPasswordView.getText().toString());
        return bundle;
    }
}
