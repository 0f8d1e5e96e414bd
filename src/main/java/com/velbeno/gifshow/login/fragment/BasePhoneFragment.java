/*
 * Shows a phone-binding form and drives its two actions: texting a verification code and handing
 * the filled-in inputs to a subclass. onViewCreated wires the views and starts a
 * CountryCodeDetector, which fills the country code only while the user hasn't picked one. A pick
 * made in SelectCountryActivity overwrites the code through onActivityResult. The send-code button
 * stays disabled while a request and its countdown run, and onDestroyView stops the detector and
 * the countdown. On submit the inputs are copied into fields that submitBind reads; checkInput
 * throws after its toast, and onClick catches that throw so a failed check just ends the submit.
 */
package com.velbeno.gifshow.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SelectCountryActivity;
import com.velbeno.gifshow.activity.login.CountdownController;
import com.velbeno.gifshow.activity.login.CountdownListener;
import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;

import java.security.InvalidParameterException;

/**
 * Form of a phone number with its country code, the account password and the code texted to the
 * number. getPageType() is the code type the send-code request names; the submit button hands
 * the inputs to submitBind, with the host intent's read_contacts_after_bind and
 * bind_for_account_reason.
 */
public abstract class BasePhoneFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for SelectCountryActivity; onActivityResult only takes results that carry it.
     */
    private static final int REQUEST_COUNTRY = 1;

    /**
     * Shared by sendCode's countdown and onDestroyView, which cancels it so no tick writes to the
     * button after the view is gone.
     */
    final CountdownController countdown = new CountdownController();
    /**
     * Created anew in each onViewCreated and marked cancelled in onDestroyView.
     */
    private CountryCodeDetector detector;
    TextView titleView;
    TextView countryCodeView;
    EditText mobileInput;
    EditText passwordInput;
    EditText mobileCodeInput;
    TextView sendCodeButton;
    /**
     * Null or empty until a code is detected or picked; a picked code gets a leading "+" in
     * onActivityResult.
     */
    String countryCode;
    /**
     * mobile, password and mobileCode are snapshots taken on submit; the number and code are
     * trimmed, while the password is kept as typed so spaces in it count.
     */
    CharSequence mobile;
    CharSequence password;
    CharSequence mobileCode;
    /** Set once the user confirmed the submit; the subclass clears it when a request starts. */
    boolean confirmPending;

    /**
     * Sent as the code type of the send-code request in sendCode.
     */
    abstract int getPageType();

    /**
     * May call checkInput; its exception ends the submit with no other handling.
     */
    public abstract void submitBind(boolean uploadContacts, boolean verifyDevice);

    /** Runs each time the page comes to the front. */
    public void onPageShow() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bind_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.bind_phone_title);
        countryCodeView = (TextView) view.findViewById(R.id.bind_phone_country_code);
        mobileInput = (EditText) view.findViewById(R.id.bind_phone_number);
        passwordInput = (EditText) view.findViewById(R.id.bind_phone_password);
        mobileCodeInput = (EditText) view.findViewById(R.id.bind_phone_code);
        sendCodeButton = (TextView) view.findViewById(R.id.bind_phone_send_code);
        countryCodeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        view.findViewById(R.id.bind_phone_submit).setOnClickListener(this);
        // The callback fills the code only while none is set, so after the first non-empty
        // detection or a user pick, later detections are ignored.
        detector = new CountryCodeDetector(getActivity(), new CountryCodeDetector.Callback() {
            @Override
            public void onCountryDetected(String countryName, String code, int iconResId, String countryIso) {
                // The user's own pick wins over the detection.
                if (TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(code)) {
                    countryCode = code;
                    countryCodeView.setText(code);
                }
            }
        });
        detector.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so onPageShow fires again when coming back from
        // SelectCountryActivity.
        onPageShow();
    }

    @Override
    public void onDestroyView() {
        // Both the detector callback and the countdown write to views held in fields, so both are
        // stopped before the views go away.
        detector.cancelled = true;
        countdown.cancelCountdown();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_phone_country_code) {
            startActivityForResult(new Intent(getActivity(), SelectCountryActivity.class), REQUEST_COUNTRY);
        } else if (v.getId() == R.id.bind_phone_send_code) {
            sendCode();
        } else if (v.getId() == R.id.bind_phone_submit) {
            // Null becomes "" so submitBind always sees a String; an empty code still fails any
            // checkInput on it.
            countryCode = TextUtils.isEmpty(countryCode) ? "" : countryCode;
            mobile = mobileInput.getText().toString().trim();
            password = passwordInput.getText().toString();
            mobileCode = mobileCodeInput.getText().toString().trim();
            // Both flags default to false when the host intent lacks them.
            Intent intent = getActivity().getIntent();
            try {
                submitBind(intent.getBooleanExtra("read_contacts_after_bind", false), intent.getBooleanExtra("bind_for_account_reason", false));
            } catch (InvalidParameterException e) {
                // checkInput has shown what is missing.
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data keeps the current code, whether detected or
        // picked.
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK && data != null) {
            // The picked code arrives without its "+", so "44" becomes "+44"; once set, it also
            // keeps later detections from replacing it.
            countryCode = "+" + data.getStringExtra("COUNTRY_CODE");
            countryCodeView.setText(countryCode);
        }
    }

    /** Toasts the message and stops the submit when the value is empty. */
    final void checkInput(String value, int messageRes) {
        // isEmpty treats null and "" alike, so an absent value fails too.
        if (TextUtils.isEmpty(value)) {
            ToastUtil.alert(messageRes);
            // The throw unwinds through submitBind to the catch in onClick, ending the submit
            // after the toast.
            throw new InvalidParameterException();
        }
    }

    /** Texts a code to the number; the button stays off until the countdown ends or the send fails. */
    void sendCode() {
        String phone = mobileInput.getText().toString().trim();
        // The country is checked first, so when both are missing the toast asks for the country
        // code.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
            ToastUtil.alert(TextUtils.isEmpty(countryCode) ? R.string.pick_country_code : R.string.input_phone_number);
            return;
        }
        // Disabled before the request so repeated taps can't send twice; only onCountdownFinished
        // or onErrorResponse turns it back on.
        sendCodeButton.setEnabled(false);
        countdown.sendVerifyCode((GifshowActivity) getActivity(), countryCode, phone, getPageType(), new Response.Listener<ActionResponse>() {
            @Override
            public void onResponse(ActionResponse response) {
                // The countdown length comes from AppPreferences.getPhonecodeInterval, and each
                // tick shows the remaining count in place of the button label.
                countdown.startCountdown(AppPreferences.getPhonecodeInterval(), new CountdownListener() {
                    @Override
                    public void onCountdownTick(int remainingCount) {
                        sendCodeButton.setText(String.valueOf(remainingCount));
                    }

                    @Override
                    public void onCountdownFinished() {
                        // Puts back the label that the tick numbers replaced.
                        sendCodeButton.setText(R.string.account_send_verify_code);
                        sendCodeButton.setEnabled(true);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendCodeButton.setEnabled(true);
                // The button is enabled again first, so the user can retry once the error is
                // shown.
                ErrorHandler.handleError(getActivity(), error);
            }
        });
    }
}
