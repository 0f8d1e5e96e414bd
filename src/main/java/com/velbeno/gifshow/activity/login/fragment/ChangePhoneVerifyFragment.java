/*
 * Screen for confirming ownership of the current phone number with a code sent by SMS.
 * onCreateView takes the number from the intent or from preferences, starts country-code detection
 * and creates the countdown controller, and onViewCreated binds the views. getVerifyCode sends a
 * code, and sendCodeCallback then starts a resend countdown. verifyPhoneConfirm sends the entered
 * code either through the key-pair path in ChangePhoneVerifyFragment$2 or to userVerifyMobile,
 * depending on the accountSecurityVerify extra. countryCode is set only by the detector callback,
 * and getVerifyCode refuses to send until it is non-empty.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.login.CountdownController;
import com.velbeno.gifshow.activity.login.LoginHelper;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToolbarUtil;
import com.velbeno.gifshow.util.GsonRequestRunner;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.ViewUtils;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class ChangePhoneVerifyFragment extends BaseFragment {

    @Bind(R.id.j5)
    TextView mCountryCodeView;

    @Bind(R.id.j9)
    TextView mVerifyCodeView;

    @Bind(R.id.j_)
    EditText mVerifyCodeInputView;

    @Bind(R.id.j7)
    TextView mPhoneView;

    @Bind(R.id.j2)
    TextView mVerifyPhonePromptView;

    @Bind(R.id.ja)
    TextView mVerifyPhoneConfirmView;

    /**
     * Written only by CountryListener, so it stays null until detection reports a country.
     */
    String countryCode;
    /**
     * Full number including the country code; both request methods strip the code from it to get
     * the mobile part.
     */
    String phoneNumber ;

    /**
     * Passed unchanged to ChangePhoneActivity.launch on the normal confirm path.
     */
    int sourceType ;
    /**
     * Sends codes and runs the resend countdown; it is created in onCreateView and its countdown
     * is cancelled in onDestroyView.
     */
    protected CountdownController loginManager;

    /**
     * Read from the accountSecurityVerify extra, defaulting to false. It chooses the confirm path
     * and the type value sent with the code request (11 instead of 6).
     */
    private boolean accountSecurityVerify;
    /**
     * The country-code detector started in onCreateView; onDestroyView sets its cancelled flag.
     */
    private CountryCodeDetector countDownTimer;
    /**
     * Compared in onActivityResult; a result carrying this request code finishes the host
     * activity.
     */
    private final int requestCode = 2;

    /** Shows the country code found in the number, and the rest of the number masked. */
    private final class CountryListener implements CountryCodeDetector.Callback {
        @Override
        public void onCountryDetected(String countryName, String code, int iconResId, String countryIso) {
            // countryCode is stored even when the views are not bound yet, so later requests still
            // get it; the views are written only when they are present.
            countryCode = code;
            if (mCountryCodeView != null) {
                mCountryCodeView.setText(code);
                // The detected code is removed before masking so that only the national part is
                // shown.
                mPhoneView.setText(maskPhoneNumber(phoneNumber.replace(code, "")));
            }
        }
    }

    // Masks four digits of the phone number, keeping the last four visible
    static String maskPhoneNumber(String phone) {
        // Strings shorter than eight characters come back unchanged. Otherwise the four characters
        // just before the last four become asterisks, e.g. "12345678901" (length 11) has indices 3
        // to 6 replaced and becomes "123****8901".
        if (phone.length() >= 8) {
            StringBuilder builder = new StringBuilder(phone);
            builder.replace(builder.length() - 8, builder.length() - 4, "****");
            phone = builder.toString();
        }
        return phone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        phoneNumber = getActivity().getIntent().getStringExtra("phone_number");
        // A missing or empty phone_number extra falls back to the phone stored by
        // AppPreferences.getBindPhone.
        phoneNumber = TextUtils.isEmpty(phoneNumber) ? AppPreferences.getBindPhone() : phoneNumber;
        // Detection starts here, before onViewCreated binds the views, which is why
        // CountryListener checks mCountryCodeView for null.
        countDownTimer = new CountryCodeDetector(getActivity(), phoneNumber, new CountryListener());
        countDownTimer.start();
        loginManager = new CountdownController();
        accountSecurityVerify = getActivity().getIntent().getBooleanExtra("accountSecurityVerify", false);
        return ViewUtils.inflate(container, R.layout.is);
    }

    @Override
    public void onDestroyView() {
        // Both the detector and the countdown have callbacks that write into this fragment's
        // views, so both are stopped while the view is torn down.
        countDownTimer.cancelled = true;
        loginManager.cancelCountdown();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding goes through ChangePhoneVerifyFragment$$ViewBinder and must come before the
        // prompt view is used below.
        ButterKnife.bind(this, view);

        ToolbarUtil.setIconAndTitle(view, 2131297312, R.string.e0);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mVerifyPhonePromptView.setText(intent.getStringExtra("prompt"));
        } else {
            mVerifyPhonePromptView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.kg)
    void finishActivity() {
        // Uses the activity's back handling rather than finishing the activity directly.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.j9)
    void getVerifyCode() {
        try {
            // validateNotEmpty shows the hint and throws InvalidParameterException, which is
            // caught below, so a missing country code or mobile stops the send before any request
            // is made.
            validateNotEmpty(countryCode, R.string.ew);

            String mobile = phoneNumber.replace(countryCode, "");
            validateNotEmpty(mobile, R.string.nz);

            // The input is cleared and the get-code view disabled before sending. The view is
            // enabled again by ChangePhoneVerifyFragment$1 on a send error, or by the countdown
            // end after a successful send.
            mVerifyCodeInputView.setText("");
            mVerifyCodeView.setEnabled(false);
            loginManager.sendVerifyCode(
                    (GifshowActivity) getActivity(),
                    countryCode,
                    mobile,
                    accountSecurityVerify ? 11 : 6,
                    sendCodeCallback,
                    new ChangePhoneVerifyFragment$1(this)
            );
        } catch (InvalidParameterException e) {
            e.printStackTrace();
            // Leaves the get-code view enabled so the user can try again after the failed check.
            mVerifyCodeView.setEnabled(true);
        }
    }

    @OnClick(R.id.ja)
    void verifyPhoneConfirm() {
        // Example: phoneNumber "+861234567890" with countryCode "+86" gives mobile "1234567890".
        String mobile = phoneNumber.replace(countryCode, "");
        String verifyCode = StringUtils.getInputText(mVerifyCodeInputView).toString();

        StatLogger.logEvent(getUrl(), "confirm_phone", "country_code", countryCode, "phone", mobile);

        Map<String, String> map = new HashMap<>();
        map.put("mobileCountryCode", countryCode);
        map.put("mobile", mobile);

        // On the security path the code goes as mobileCode, and the request is finished and sent
        // by ChangePhoneVerifyFragment$2 once a key pair exists. On the normal path it goes as
        // verifyCode straight to userVerifyMobile.
        if (accountSecurityVerify) {
            map.put("mobileCode", verifyCode);
            LoginHelper.requestKeyPair(new ChangePhoneVerifyFragment$2(this, map, mobile));
        } else {
            map.put("verifyCode", verifyCode);
            GsonRequestRunner request = new GsonRequestRunner((GifshowActivity) getActivity());
            request.showProgress = true;
            request.sendRequest(ApiEndpoints.userVerifyMobile, ActionResponse.class, map,
                    new ChangePhoneVerifyFragment$3(this, mobile),
                    new ChangePhoneVerifyFragment$4(this));
        }
    }

    @OnTextChanged(value = R.id.j_, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterVerifyTextChanged(Editable text) {
        // Confirm is enabled only while both the shown phone text and the entered code are
        // non-blank; the argument is not used.
        mVerifyPhoneConfirmView.setEnabled(!StringUtils.isBlank(mPhoneView.getText())
                && !StringUtils.isBlank(mVerifyCodeInputView.getText()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 2 finishes the host activity, whatever its resultCode or
        // data.
        if (requestCode == this.requestCode) {
            getActivity().finish();
        }
    }

    protected static void logError(Throwable error) {
        // Shared by the request error handlers and the key-pair failure path; it reports through
        // ErrorHandler with the application instance as context.
        ErrorHandler.handleError(App.getInstance(), error);
    }

    /**
     * Throwing after the toast lets getVerifyCode stop both checks with a single catch.
     */
    private static void validateNotEmpty(String value, int hint) {
        if (StringUtils.isEmpty(value)) {
            ToastUtil.info(hint);
            throw new InvalidParameterException();
        }
    }

    /**
     * Built when the fragment is created; a successful send-code response goes to
     * ChangePhoneVerifyFragment$5, which starts the resend countdown.
     */
    private final Response.Listener<ActionResponse> sendCodeCallback = new ChangePhoneVerifyFragment$5(this);
}
