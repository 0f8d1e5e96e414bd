/*
 * A signup step that collects a phone number and a country code. onViewCreated binds the views and
 * wires back_button to open SelectCountryActivity and log a UI event. It also starts a
 * CountryCodeDetector, whose listener fills the country in only while countryCode is empty, and
 * then focuses the phone field and shows the keyboard. Both the picker result and detection end in
 * showCountryInfo, which writes the code into countryCodeView. collectInput reads the number and
 * that view's text, requires both to be non-empty and the number to be digits only, and returns
 * them as "phone" and "country_code".
 */
package com.velbeno.gifshow.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.protobuf.client.log.stat.packages.event.PageEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SelectCountryActivity;
import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.utility.UiUtils;

import java.util.Locale;
import java.util.regex.Pattern;

public final class PhoneNumberFragment extends BaseLoginFragment {

  /**
   * The anchors make find() match only a string made entirely of digits; "1234" passes, while "12
   * 34" fails and leads to error_phone_invalid.
   */
  private static final Pattern digitsPattern = Pattern.compile("^[0-9]*$");
  /**
   * Null until detection or a picker result; TextUtils.isEmpty(null) is true, so detection can
   * still fill it in.
   */
  String countryCode;
  String countryName;
  String countryFlagName;
  int countryFlagId;
  EditText phoneInput;
  TextView countryCodeView;
  TextView countryIsoView;
  CountryCodeDetector countryDetector;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.signup_phone_number_fragment, container, false);
  }

  @Override
  public final void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.phoneInput = (EditText) view.findViewById(R.id.phone_et);
    this.countryIsoView = (TextView) view.findViewById(R.id.country_iso);
    this.countryCodeView = (TextView) view.findViewById(R.id.country_code);
    view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Marks the detector cancelled before the picker opens.
        countryDetector.cancelled = true;
        ((GifshowActivity) getActivity()).startActivityForCallback(
            new Intent(getActivity(), SelectCountryActivity.class), 2, new GifshowActivity.ActivityResultListener() {
              @Override
              public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                // -1 is Activity.RESULT_OK; a cancelled picker changes nothing.
                if (resultCode == -1 && data != null) {
                  try {
                    String countryCode = data.getStringExtra("COUNTRY_CODE");
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryFlagName = data.getStringExtra("COUNTRY_FLAG_DRAWABLE_NAME");
                    // A returned value v is stored as "+" followed by v; this is the text that
                    // ends up in countryCodeView and is then submitted by collectInput.
                    PhoneNumberFragment.this.countryCode = "+" + countryCode;
                    countryFlagId = data.getIntExtra("COUNTRY_FLAT_DRAWABLE_ID", 0);
                    // Fallback drawable lookup by name: the lowercased lookup result, "_" and the
                    // code. The id is stored, but showCountryInfo reads only the flag name.
                    if (countryFlagId <= 0) {
                      if (!TextUtils.isEmpty(countryCode)) {
                        String countryCodeStr = CountryCodeDetector.lookupCountry(countryCode.toUpperCase(), false);
                        if (!TextUtils.isEmpty(countryCodeStr)) {
                          countryFlagId = getResources()
                              .getIdentifier(countryCodeStr.toLowerCase() + "_" + countryCode, "drawable",
                                  GifshowApplication.getInstance().getPackageName());
                        }
                      }
                    }
                    // substring(0, 2) throws for a null name or a name shorter than 2 characters;
                    // here the catch below only prints it, and the views keep their old text.
                    showCountryInfo(PhoneNumberFragment.this.countryFlagName, PhoneNumberFragment.this.countryCode);
                  } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                  }
                }
              }
            });
        // Logged on every click, whatever the picker later returns.
        MercuryUiLogger.logUiEvent("login_select_country_code");
      }
    });
    this.countryDetector = new CountryCodeDetector(getActivity(), new CountryInfoListener());
    this.countryDetector.start();
    this.phoneInput.requestFocus();
    // Focus and the soft keyboard are requested each time the view is created.
    UiUtils.showSoftInput2(getActivity(), this.phoneInput, true);
  }

  @Override
  public final void onDestroy() {
    // Flags the detector so that it is marked cancelled when the fragment goes away.
    this.countryDetector.cancelled = true;
    super.onDestroy();
  }

  @Override
  public final Bundle collectInput() throws IllegalInfoException {
    // The phone is checked first, so an empty number reports its error before a missing country is
    // checked.
    String phone = this.phoneInput.getText().toString();
    checkNotEmpty(phone, R.string.error_input_phone_number);
    // The country code comes from the displayed text, meaning whatever showCountryInfo last wrote,
    // not from the countryCode field.
    String country = this.countryCodeView.getText().toString();
    checkNotEmpty(country, R.string.error_select_country);
    if (digitsPattern.matcher(phone).find()) {
      Bundle params = new Bundle();
      params.putString("phone", phone);
      params.putString("country_code", country);
      return params;
    }
    throw new IllegalInfoException(R.string.error_phone_invalid);
  }

  private void showCountryInfo(String displayName, String code) {
    // The first two characters of the flag name are uppercased with Locale.US, so the result does
    // not depend on the device locale's casing rules; "ab..." becomes "AB".
    this.countryIsoView.setText(displayName.substring(0, 2).toUpperCase(Locale.US));
    this.countryCodeView.setText(code);
  }

  @Override
  protected final void logPageEvent(int resId, boolean isCurrentPage) {
    PageEvent event = new PageEvent();
    event.type = 2;
    event.action = 1;
    event.page = resId;
    event.enabled = isCurrentPage;
    StatLogger.log(event);
  }

  private final class CountryInfoListener implements CountryCodeDetector.Callback {
    CountryInfoListener() {
    }

    @Override
    public final void onCountryDetected(String countryName, String countryCode, int countryFlagId, String countryFlagName) {
      // Applies detection only while no country is set, so a picker result is never replaced.
      if (TextUtils.isEmpty(PhoneNumberFragment.this.countryCode)) {
        PhoneNumberFragment.this.countryName = countryName;
        PhoneNumberFragment.this.countryFlagName = countryFlagName;
        PhoneNumberFragment.this.countryFlagId = countryFlagId;
        PhoneNumberFragment.this.countryCode = countryCode;
        showCountryInfo(PhoneNumberFragment.this.countryFlagName, PhoneNumberFragment.this.countryCode);
      }
    }
  }
}
