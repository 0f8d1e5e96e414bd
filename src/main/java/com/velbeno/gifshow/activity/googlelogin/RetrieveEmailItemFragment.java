/*
 * Single-field form that collects an email address. newInstance stores the starting address in the
 * arguments, onViewCreated puts it into the field, focuses it and opens the keyboard, and
 * collectInput returns the field's text under the key email or throws when it is empty.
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

public class RetrieveEmailItemFragment extends AccountItemFragment {
    @Bind(R.id.lj)
    SafeEditText mEmailView;

    /**
     * The only path here that sets arguments; onViewCreated reads them without a null check, so
     * the fragment must be created through this method.
     */
    public static AccountItemFragment newInstance(String email) {
        AccountItemFragment contentFragment = new RetrieveEmailItemFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        contentFragment.setArguments(args);
        return contentFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bv, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);


        this.mEmailView.setHintText(getString(R.string.fw));
        this.mEmailView.setText(getArguments().getString("email"));
        this.mEmailView.setInputType(33);
        this.mEmailView.requestFocus();

        DisplayUtils.showSoftInput(this.getActivity(), this.mEmailView, true);
    }

    @Override
    public final Bundle collectInput() throws IllegalInfoException {
        // Only a zero-length string is rejected; text made of spaces passes and is returned as
        // entered.
        if (TextUtils.isEmpty(this.mEmailView.getText().toString())) {
            throw new IllegalInfoException(R.string.fv);
        }
        Bundle bundle = new Bundle();
        bundle.putString("email", this.mEmailView.getText().toString());
        return bundle;
    }
}
