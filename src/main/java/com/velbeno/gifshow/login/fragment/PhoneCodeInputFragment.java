/*
 * A screen that takes a phone number and requests an SMS code for it. onCreateView binds the
 * views, sends clicks to onClick and starts a CountryCodeDetector. The detector's listener fills
 * in the country only while countryCode is still empty, so a country the user picked is kept. A
 * country or back click opens SelectCountryActivity and applies its result through
 * showCountryFlag. The send-code click checks the country and number, calls
 * CountdownTimer.sendCode, and subscribes SendCodeConsumer for success and a toast consumer that
 * re-enables the button on error. onDestroy cancels the detector and the countdown.
 */
package com.velbeno.gifshow.login.fragment;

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

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SelectCountryActivity;
import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.widget.countdown.CountdownTimer;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Consumer;

public class PhoneCodeInputFragment extends AccountInfoFragment {

  /**
   * Empty means no country is set yet; CountryChangeListener checks this with TextUtils.isEmpty
   * before writing.
   */
  String countryCode = "";
  String countryName = "";
  String countryFlagName = "";
  int countryFlagId;
  EditText phoneInput;
  TextView sendCodeButton;
  ImageView countryFlag;
  /**
   * Shared with SendCodeConsumer, which runs the button countdown on it.
   */
  CountdownTimer countdownTimer;
  private TextView countryView;
  private TextView errorView2;
  private CountryCodeDetector countryDetector;

  /**
   * One instance per fragment, holding this fragment so that it can update sendCodeButton and
   * countdownTimer on success.
   */
  private final Consumer<ActionResponse> sendCodeAction = new SendCodeConsumer(this);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.social_phone_number_fragment, container, false);
    phoneInput = (EditText) view.findViewById(R.id.desc_et);
    sendCodeButton = (TextView) view.findViewById(R.id.send_code_button);
    countryView = (TextView) view.findViewById(R.id.country);
    countryFlag = (ImageView) view.findViewById(R.id.country_flag);
    errorView2 = (TextView) view.findViewById(R.id.error_view2);
    countryView.setText("");
    countryView.setOnClickListener(this);
    sendCodeButton.setOnClickListener(this);
    view.findViewById(R.id.back_button).setOnClickListener(this);

    // focusListener is inherited and is attached only when the base class has set it.
    if (focusListener != null) {
      phoneInput.setOnFocusChangeListener(focusListener);
    }

    countryCode = "";
    countryDetector = new CountryCodeDetector(getActivity(), new CountryChangeListener());
    countryDetector.start();
    countdownTimer = new CountdownTimer();

    return view;
  }

  @Override
  public void onClick(View v) {
    // Once the fragment is detached, clicks are dropped, because the handlers below need
    // getActivity() and resources.
    if (isDetached()) {
      return;
    }
    int id = v.getId();
    if (id == R.id.country || id == R.id.back_button) {

      // Marks the detector cancelled before the picker opens; the listener's empty-code guard also
      // stops it from overwriting a picked country.
      countryDetector.cancelled = true;
      ((GifshowActivity) getActivity()).startActivityForCallback(
          new Intent(getActivity(), SelectCountryActivity.class), 1, new GifshowActivity.ActivityResultListener() {
            @Override
            public final void onActivityResult(int requestCode, int resultCode, Intent data) {
              // A cancelled picker or missing data leaves every country field as it was.
              if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                  // This local shadows the field, so the field is assigned through
                  // PhoneCodeInputFragment.this below.
                  String countryCode = data.getStringExtra("COUNTRY_CODE");
                  countryName = data.getStringExtra("COUNTRY_NAME");
                  countryFlagName = data.getStringExtra("COUNTRY_FLAG_DRAWABLE_NAME");
                  PhoneCodeInputFragment.this.countryCode = "" + countryCode;
                  // A missing extra yields 0, which sends control into the name-based lookup
                  // below.
                  countryFlagId = data.getIntExtra("COUNTRY_FLAT_DRAWABLE_ID", 0);
                  // The fallback runs only when no positive drawable id came back, the code is
                  // non-empty and lookupCountry returns text; getIdentifier returns 0 when no
                  // drawable has that name.
                  if (countryFlagId <= 0) {
                    if (!TextUtils.isEmpty(countryCode)) {
                      if (!TextUtils.isEmpty(CountryCodeDetector.lookupCountry(HexUtils.toUpper(countryCode), false))) {
                        countryFlagId = getResources().getIdentifier(HexUtils.toLower("_" + countryCode), "drawable",
                            GifshowApplication.getInstance().getPackageName());
                      }
                    }
                  }
                  // A positive id shows the flag and code; an id of 0 shows the code in errorView2
                  // instead.
                  showCountryFlag(countryFlagId, PhoneCodeInputFragment.this.countryCode);
                } catch (Exception e) {
                  com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                  countryFlag.setImageDrawable(null);
                }
              }
            }
          });
      return;
    }
    if (id == R.id.send_code_button) {
      try {
        String countryCode = this.countryCode;
        // checkNotEmpty may throw; the catch below ends the click silently, so no request is sent
        // and the button stays enabled.
        checkNotEmpty(countryCode, R.string.error_select_country);

        // The number is read from the inherited mainInput field through StringUtils.getText.
        String phoneNumber = StringUtils.getText(this.mainInput).toString();
        checkNotEmpty(phoneNumber, R.string.error_input_phone_number);

        // Uses getBizType(), so a subclass in this package can change the value sent.
        CountdownTimer.sendCode(countryCode, phoneNumber, getBizType())
            .subscribe(this.sendCodeAction, new ErrorToastConsumer(getContext()) {
              @Override
              public final void showError(Throwable throwable) {
                super.showError(throwable);
                sendCodeButton.setEnabled(true);
              }

              @Override
              public final void accept(Object obj) {
                showError((Throwable) obj);
              }
            });
        // The input is cleared and the button disabled as soon as the request is subscribed;
        // success keeps the button disabled through the countdown, and errors re-enable it.
        this.phoneInput.setText("");
        this.sendCodeButton.setEnabled(false);
      } catch (Exception e) {
        return;
      }
      return;
    }
    super.onClick(v);
  }

  /**
   * Package-private and non-final so that it can be overridden; the value goes to sendCode as it
   * is.
   */
  int getBizType() {
    return 113;
  }

  @Override
  public void submit() {
    // This screen only requests codes; submit always throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onDestroy() {
    // Flags the detector and cancels the countdown before the base class tears down.
    this.countryDetector.cancelled = true;
    this.countdownTimer.cancel();
    super.onDestroy();
  }

  /**
   * Example: resource 0 with text T hides the flag and country views and shows T in errorView2; a
   * positive resource shows the flag image with T in countryView and hides errorView2.
   */
  final void showCountryFlag(int resource, String text) {
    if (resource > 0) {
      this.countryFlag.setVisibility(View.VISIBLE);
      this.countryView.setVisibility(View.VISIBLE);
      this.errorView2.setVisibility(View.GONE);
      this.countryFlag.setImageResource(resource);
      this.countryView.setText(text);
      return;
    }
    this.countryFlag.setVisibility(View.GONE);
    this.countryView.setVisibility(View.GONE);
    this.errorView2.setVisibility(View.VISIBLE);
    this.errorView2.setText(text);
  }

  /**
   * Detector callback that copies name, code, flag id and flag name together, then refreshes the
   * views.
   */
  private final class CountryChangeListener implements CountryCodeDetector.Callback {
    CountryChangeListener() {
    }

    // Only applies the detected country while the user has not chosen one yet
    @Override
    public final void onCountryDetected(String countryName, String countryCode, int id, String flagName) {

      if (TextUtils.isEmpty(PhoneCodeInputFragment.this.countryCode)) {
        PhoneCodeInputFragment.this.countryName = countryName;
        countryFlagId = id;
        countryFlagName = flagName;
        PhoneCodeInputFragment.this.countryCode = countryCode;
        showCountryFlag(countryFlagId, PhoneCodeInputFragment.this.countryCode);
      }
    }
  }
}
