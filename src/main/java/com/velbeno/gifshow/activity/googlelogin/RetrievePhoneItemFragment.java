/*
 * Form for resetting a password by phone: it collects the phone number, the new password, a
 * verification code and the dialing code. onViewCreated binds the views, starts a country lookup
 * and creates the countdown controller; onDestroyView stops both. getVerifyCode sends a code
 * request and disables its button until the error listener or the finished countdown enables it
 * again. The host activity calls collectInput to gather the fields into a Bundle. It calls isValid
 * to show a password-check dialog, and the action is let through once the user continues.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.login.CountdownController;
import com.velbeno.gifshow.activity.SelectCountryActivity;
import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.DisplayUtils;

public class RetrievePhoneItemFragment extends AccountItemFragment {
  @Bind(R.id.l_) EditText mPhoneView;
  @Bind(R.id.la) EditText mPasswordView;

  @Bind(R.id.ld) EditText mVerifyCodeView;
  @Bind(R.id.lc) TextView mGetVerifyCodeView;

  @Bind(R.id.l8) ImageView mCountryImageView;
  @Bind(R.id.l9) TextView mCountryCodeView;

  private CountryCodeDetector countdownTimer;
  /**
   * This is set once the user continues past the password-check dialog, and from then on isValid
   * skips the dialog. Only the dialog's cancel path clears it.
   */
  boolean verifying;
  CountdownController loginHelper;
  /**
   * Holds the dialing code with a leading plus, as written by the country picker result.
   * getVerifyCode reads this field, while collectInput reads the displayed text instead.
   */
  String countryCode;
  int countryFlagId;

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.bt, container, false);
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // selectCountryCode and onDestroyView stop this lookup by setting its cancelled flag.
    countdownTimer = new CountryCodeDetector(getActivity(), new RetrievePhoneListener(RetrievePhoneItemFragment.this, (byte) 0));
    countdownTimer.start();

    // This is created here, so getVerifyCode and onDestroyView depend on onViewCreated having run
    // first.
    loginHelper = new CountdownController();

    mPhoneView.requestFocus();
    DisplayUtils.showSoftInput(getActivity(), mPhoneView, true);
  }

  // Stops the country lookup and any running countdown.
  @Override
  public final void onDestroyView() {
    countdownTimer.cancelled = true;
    loginHelper.cancelCountdown();
    super.onDestroyView();
  }

  @Override
  public final Bundle collectInput() throws IllegalInfoException {
    // The checks run in form order, so the first empty field decides the message. For example, an
    // empty phone reports R.string.nz even when every other field is empty too.
    String phoneNumber = mPhoneView.getText().toString();
    checkNotEmpty(phoneNumber, R.string.nz);

    String password = mPasswordView.getText().toString();
    checkNotEmpty(password, R.string.nu);

    String verifyCode = mVerifyCodeView.getText().toString();
    checkNotEmpty(verifyCode, R.string.v3);

    // The country code is taken from the displayed text rather than the countryCode field, so it
    // matches what the user sees.
    String countryCode = mCountryCodeView.getText().toString();
    checkNotEmpty(countryCode, R.string.ew);

    Bundle result = new Bundle();

    result.putString("phone", phoneNumber);
    result.putString("password", password);
    result.putString("verify_code", verifyCode);
    result.putString("country_code", countryCode);
    return result;
  }

  @Override
  public final boolean isValid(final Callback action) {
    // Once the user has continued past the dialog, validation passes at once.
    if (verifying) {
      return true;
    }
    // Returning false stops the caller. RetrievePhoneItemFragment$3 runs action again after the
    // user continues.
    PasswordCheckDialog.showPasswordCheck((GifshowActivity) getActivity(), getUrl(), mPasswordView.getText().toString(), new RetrievePhoneItemFragment$3(this, action));
    return false;
  }

  @OnClick(R.id.j3) void selectCountryCode() {
    // The automatic lookup is stopped before the picker opens. Request code 2 sends the result to
    // RetrievePhoneItemFragment$4.
    countdownTimer.cancelled = true;
    Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
    ((GifshowActivity) getActivity()).startActivityForCallback(intent, 2, new RetrievePhoneItemFragment$4(this));
  }

  /**
   * This runs on a failed code request and enables the get-code button again.
   */
  private final Response.ErrorListener errorListener = new RetrievePhoneItemFragment$1(this);

  @OnClick(R.id.lc) void getVerifyCode() {
    try {
      // The field is checked rather than the displayed code. If it is empty, the toast shows
      // R.string.ew.
      String countryCode = this.countryCode;
      checkNotEmpty(countryCode, R.string.ew);
      String phone = StringUtils.getText(mPhoneView).toString();
      checkNotEmpty(phone, R.string.nz);
      loginHelper.sendVerifyCode((GifshowActivity) getActivity(), countryCode, phone, 3, responseListener, errorListener);
      // Any old code is cleared, so it cannot be submitted with the new request.
      mVerifyCodeView.setText("");
      // The button is disabled as soon as the request is sent, so another tap cannot send a second
      // one. Either listener decides when it is enabled again.
      mGetVerifyCodeView.setEnabled(false);
    } catch(IllegalInfoException e) {
      ToastUtil.info(e.getMessage());
    }
  }

  /**
   * This shows the flag drawable and the dialing code. The text set here is what collectInput
   * later reads.
   */
  void setCountryView(int flagId, String countryCode) {
        /* update image view */
    mCountryImageView.setImageResource(flagId);
        /* update text */
    mCountryCodeView.setText(countryCode);
  }

  /**
   * On success this starts the resend countdown on loginHelper.
   */
  private final Response.Listener<ActionResponse> responseListener = new RetrievePhoneItemFragment$2(this);
}
