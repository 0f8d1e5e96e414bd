/*
 * Signup step that records the gender picked in a RadioGroup. onViewCreated registers the fragment
 * as the group's listener. onCheckedChanged maps the checked id to a one-letter code, and
 * collectInput returns that code under "gender".
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;

public class SignupUserGenderItemFragment extends AccountItemFragment
		implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Stays null until the group reports a change, so collectInput's checkNotEmpty sees null when
	 * nothing has been picked.
	 */
	private String gender;
	
	@Bind(R.id.lf)
	RadioGroup mGenderGroup;
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bu, container, false);
	}
	
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		mGenderGroup.setOnCheckedChangeListener(this);
	}
	
	@Override public Bundle collectInput() throws IllegalInfoException {
		checkNotEmpty(gender, R.string.rt);
		
		Bundle data = new Bundle();
		data.putString("gender", gender);
		return data;
	}
	
	@Override @Instrumented public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		switch (checkedId) {
		case R.id.lg:
			gender = "F";
			break;
		case R.id.lh:
			gender = "M";
			break;
		// Any other id becomes "U", including the -1 that RadioGroup passes when its check is
		// cleared.
		default:
			gender = "U";
			break;
		}
	}
}
