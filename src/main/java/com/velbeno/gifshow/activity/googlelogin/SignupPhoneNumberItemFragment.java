/*
 * Inflates layout bx, binds its views, starts a CountryCodeDetector reporting to a
 * SignupPhoneListener built with this fragment, and focuses the phone field with the keyboard
 * shown. collectInput turns the phone text and the dial-code text into the "phone" and
 * "country_code" bundle that SignupPhoneActivity reads at step 1. A pick from
 * SelectCountryActivity sets the detector's cancelled flag and shows the chosen flag and dial
 * code. The dial-code view's text is what later gets submitted.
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
import com.velbeno.gifshow.activity.login.SelectCountryActivity;
import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.util.DisplayUtils;

import java.util.regex.Pattern;

/**
 * First phone-signup step. It collects the number and the dial code text, and CountryCodeDetector
 * fills in the country until the user picks one.
 */
public class SignupPhoneNumberItemFragment extends AccountItemFragment {

    /**
     * The pattern is anchored at both ends and allows only ASCII digits, so "13800" passes while
     * "138-00" and "+1" fail. It would match an empty string, but checkNotEmpty rejects that
     * first.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^[0-9]*$");

    @Bind(R.id.l_)
    EditText mPhoneView;

    @Bind(R.id.l8)
    ImageView mCountryImageView;

    @Bind(R.id.l9)
    TextView mCountryCodeView;

    /**
     * Set from the picker result; dialCode is "+" followed by the returned code, e.g. "+44" for
     * "44".
     */
    String dialCode;
    String flagDrawableName;
    int flagResId;
    String countryName;
    /**
     * Created in onViewCreated; its cancelled flag is set both when a country is picked and in
     * onDestroy.
     */
    private CountryCodeDetector countryCodeFetcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bx, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        countryCodeFetcher = new CountryCodeDetector(getActivity(), new SignupPhoneListener(this, (byte) 0));
        countryCodeFetcher.start();
        mPhoneView.requestFocus();
        DisplayUtils.showSoftInput(getActivity(), mPhoneView, true);
    }

    @Override
    public void onDestroy() {
        // Sets the fetcher's cancelled flag before the superclass onDestroy() runs.
        countryCodeFetcher.cancelled = true;
        super.onDestroy();
    }

    @Override
    public Bundle collectInput() throws IllegalInfoException {
        // The checks run in order: empty phone (nz), then empty code (ew), then non-digits (o1).
        // The first failure is thrown; e.g. "12a" with a code shown fails with o1.
        String phone = mPhoneView.getText().toString();
        checkNotEmpty(phone, R.string.nz);
        String countryCode = mCountryCodeView.getText().toString();
        checkNotEmpty(countryCode, R.string.ew);
        if (!PHONE_PATTERN.matcher(phone).find()) {
            throw new IllegalInfoException(R.string.o1);
        }
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("country_code", countryCode);
        return bundle;
    }

    @OnClick(R.id.j3)
    void selectCountryCode() {
        // Marks the detector cancelled before the picker opens; per the class comment, detection
        // fills the country only until the user picks one.
        countryCodeFetcher.cancelled = true;
        ((GifshowActivity) getActivity()).startActivityForCallback(
                new Intent(getActivity(), SelectCountryActivity.class), 2,
                new ActivityResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // A result other than RESULT_OK, or a null intent, leaves the shown
                        // country unchanged.
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            try {
                                String code = data.getStringExtra("COUNTRY_CODE");
                                countryName = data.getStringExtra("COUNTRY_NAME");
                                flagDrawableName = data.getStringExtra("COUNTRY_FLAG_DRAWABLE_NAME");
                                dialCode = "+" + code;
                                // Defaults to 0 when the extra is absent.
                                flagResId = data.getIntExtra("COUNTRY_FLAT_DRAWABLE_ID", 0);
                                // Fallback when no positive flag id came back: look up a region
                                // for the code and build a drawable name from it. For example,
                                // region "XX" with code "12" gives "xx_12". getIdentifier returns
                                // 0 when no such drawable exists.
                                if (flagResId <= 0 && !TextUtils.isEmpty(code)) {
                                    String iso = CountryCodeDetector.lookupCountry(code.toUpperCase(), false);
                                    if (!TextUtils.isEmpty(iso)) {
                                        flagResId = getResources().getIdentifier(iso.toLowerCase() + "_" + code, "drawable", App.getInstance().getPackageName());
                                    }
                                }
                                showCountry(flagResId, dialCode);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Writes the text that collectInput later reads as "country_code", so whatever appears here is
     * what gets submitted.
     */
    void showCountry(int drawableId, String dialCode) {
        mCountryImageView.setImageResource(drawableId);
        mCountryCodeView.setText(dialCode);
    }
}
