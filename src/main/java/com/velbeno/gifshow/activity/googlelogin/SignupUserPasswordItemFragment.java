/*
 * Signup step for the password that reuses the name step's layout, masking the input and swapping
 * its hint and prompt. collectInput rejects an empty password and returns it under "password".
 * isValid shows PasswordCheckDialog until the user chooses to continue, and after that it lets the
 * flow pass.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.SafeEditText;

public class SignupUserPasswordItemFragment extends AccountItemFragment {
	boolean verified;
	
	@Bind(R.id.lj)
	SafeEditText mContentView;
	@Bind(R.id.le)
	TextView mContentPromptView;
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bw, container, false);
	}
	
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		
		mContentView.setHintText(getString(R.string.ii));
		// Combining the text class with the password variation makes the field hide typed
		// characters.
		mContentView.setInputType(EditorInfo.TYPE_CLASS_TEXT
				| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		mContentPromptView.setText(R.string.ij);
		
		mContentView.requestFocus();
		DisplayUtils.showKeyboard(getActivity(), mContentView, true);
	}
	
	@Override public Bundle collectInput() throws IllegalInfoException {
		checkNotEmpty(mContentView.getText().toString(), R.string.nu);
		Bundle data = new Bundle();
		data.putString("password", mContentView.getText().toString());
		return data;
	}
	
	@Override public boolean isValid(final Callback callback) {
		// Once onContinue sets verified, later calls return true without the dialog, even if the
		// password is edited afterwards; onCancel resets it, so the next attempt shows the dialog
		// again.
		if (!verified) {
			PasswordCheckDialog
					.showPasswordCheck((GifshowActivity) getActivity(), getUrl(), mContentView.getText().toString(),
							new PasswordCheckCallback() {
								@Override
								public void onContinue() {
									verified = true;
									callback.onAction();
								}
								
								@Override
								public void onCancel() {
									verified = false;
								}
							});
			return false;
		} else {
			return true;
		}
	}
}
