/*
 * Phone-number login form. When its view is created it fills the country and number from the
 * host's arguments, starts a country lookup, focuses the number field and opens the keyboard. A
 * later choice from the country picker comes back through a callback that updates the four country
 * fields and redraws flag and dialing code through showCountry. collectInput then reads the
 * visible fields, plus the stored country name and flag name, into a Bundle for the caller.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SelectCountryActivity;
import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.util.DisplayUtils;

/**
 * Form for phone login. The country fields come from the host's arguments, the detected country or the picker.
 */
public class LoginPhoneItemFragment extends AccountItemFragment {
    /**
     * Current country state, written from the arguments and by the picker callback and read by
     * collectInput; countryFlagResId stays 0 until a flag drawable is found.
     */
    String countryName;
    String countryFlagName;
    String dialingCode;
    int countryFlagResId;

    @Bind(R.id.l_)
    EditText mPhoneView;
    @Bind(R.id.la)
    EditText mPasswordView;
    @Bind(R.id.l8)
    ImageView mCountryImageView;
    @Bind(R.id.l9)
    TextView mCountryCodeView;

    /**
     * Created anew in each onViewCreated, so onDestroyView and selectCountryCode act on the lookup
     * of the current view.
     */
    private CountryCodeDetector countryLoader;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bs, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the argument handling below writes to mPhoneView and
        // the country views.
        ButterKnife.bind(this, view);
        // The host hands on the country and number the user gave before (LoginPhoneActivity's arguments).
        if (getArguments() != null) {
            this.countryName = getArguments().getString("country_name");
            this.countryFlagName = getArguments().getString("country_flag_name");
            this.dialingCode = getArguments().getString("country_code");
            if (!TextUtils.isEmpty(this.countryFlagName)) {
                // getIdentifier returns 0 when no drawable has that name, so countryFlagResId is
                // then 0, the same as when no flag name was passed.
                this.countryFlagResId = getResources().getIdentifier(this.countryFlagName, "drawable", App.getInstance().getPackageName());
            }
            this.mPhoneView.setText(getArguments().getString("phone_number"));
            // Values missing from the arguments reach showCountry as null or 0 and go to the views
            // as they are.
            showCountry(this.countryFlagResId, this.dialingCode);
        }

        // The lookup starts once per created view. Its cancelled flag is raised in onDestroyView() and again
        // before the picker opens.
        this.countryLoader = new CountryCodeDetector(this.getActivity(), new LoginPhoneListener(this, (byte) 0));
        this.countryLoader.start();

        this.mPhoneView.requestFocus();
        DisplayUtils.showSoftInput(this.getActivity(), this.mPhoneView, true);
    }

    // Stops the running country lookup.
    @Override
    public final void onDestroyView() {
        this.countryLoader.cancelled = true;
        super.onDestroyView();
    }

    /**
     * Checks phone, password and the shown country code in that order, each with its own message
     * string, and returns them under phone, password and country_code. country_code is the visible
     * text, such as +86 after the picker returns 86. Country name and flag name are copied
     * unchecked and may be null.
     */
    @Override
    public final Bundle collectInput() throws IllegalInfoException {
        Bundle bundle = new Bundle();
        String phone = this.mPhoneView.getText().toString();
        checkNotEmpty(phone, R.string.nz);
        bundle.putString("phone", phone);
        String password = this.mPasswordView.getText().toString();
        checkNotEmpty(password, R.string.nu);
        bundle.putString("password", password);
        String countryCode = this.mCountryCodeView.getText().toString();
        checkNotEmpty(countryCode, R.string.ew);
        bundle.putString("country_code", countryCode);
        bundle.putString("country_name", this.countryName);
        bundle.putString("country_flag_name", this.countryFlagName);
        return bundle;
    }

    @OnClick({R.id.j3})
    void selectCountryCode() {
        this.countryLoader.cancelled = true;
        ((GifshowActivity) getActivity()).startActivityForCallback(new Intent(this.getActivity(), SelectCountryActivity.class), 2, new ActivityResultCallback() {
            @Override
            public final void onResult(int resultCode, Intent data) {
                // A cancelled or empty result leaves the shown country
                // as it was.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        String countryCode = data.getStringExtra("COUNTRY_CODE");
                        LoginPhoneItemFragment.this.countryName = data.getStringExtra("COUNTRY_NAME");
                        LoginPhoneItemFragment.this.countryFlagName = data.getStringExtra("COUNTRY_FLAG_DRAWABLE_NAME");
                        // The picker's code has no plus sign, so a COUNTRY_CODE of 86 gives the
                        // dialingCode +86.
                        LoginPhoneItemFragment.this.dialingCode = "+" + countryCode;
                        LoginPhoneItemFragment.this.countryFlagResId = data.getIntExtra("COUNTRY_FLAT_DRAWABLE_ID", 0);
                        // Without a flag id, look the flag drawable up by its name.
                        if (LoginPhoneItemFragment.this.countryFlagResId <= 0 && !TextUtils.isEmpty(countryCode)) {
                            String countryIso = CountryCodeDetector.lookupCountry(countryCode.toUpperCase(), false);
                            if (!TextUtils.isEmpty(countryIso)) {
                                // The drawable name is the lowercased lookup result, an underscore
                                // and the code without plus: a lookup result of AB for code 86
                                // gives ab_86.
                                LoginPhoneItemFragment.this.countryFlagResId = LoginPhoneItemFragment.this.getResources().getIdentifier(countryIso.toLowerCase() + "_" + countryCode, "drawable", App.getInstance().getPackageName());
                            }
                        }
                        LoginPhoneItemFragment.this.showCountry(LoginPhoneItemFragment.this.countryFlagResId, LoginPhoneItemFragment.this.dialingCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets the flag image from a resource id and the code text; it is called with the argument
     * values and after each picker result.
     */
    void showCountry(int flagId, String showNumber) {
        this.mCountryImageView.setImageResource(flagId);
        this.mCountryCodeView.setText(showNumber);
    }
}
