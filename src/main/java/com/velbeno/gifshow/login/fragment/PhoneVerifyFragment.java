/*
 * Verifies a phone number by SMS code, then either trusts the current device or moves on to
 * changing the phone. The number comes from the launching intent or the stored bound phone; a
 * CountryCodeDetector supplies the country code, and the rest of the number is then shown masked.
 * Tapping send requests a code and runs a countdown that keeps the send button locked. Tapping
 * submit either signs a timestamp with a fresh key pair and calls verifyTrustDevice
 * (account-security mode) or calls verifyMobile and opens ChangePhoneActivity; each success posts
 * a PhoneChangedEvent on the default EventBus.
 */
package com.velbeno.gifshow.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.common.encryption.KeyEncoder;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.AccountSecurityHelper;
import com.velbeno.gifshow.events.PhoneChangedEvent;
import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.activity.login.ChangePhoneActivity;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ToolbarUtil;
import com.velbeno.gifshow.widget.countdown.CountdownTimer;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import android.app.Activity;

public final class PhoneVerifyFragment extends BaseRecyclerFragment implements View.OnClickListener {
    TextView countryCodeView;
    /**
     * Full number, which may include the country code; the national part used in requests is this
     * string with countryCode removed.
     */
    String phoneNumber;
    TextView tipView;
    TextView maskedPhoneView;
    EditText codeInput;
    TextView submitButton;
    /**
     * Created in onCreateView and cancelled in onDestroyView; it drives the countdown label on the
     * send button.
     */
    protected CountdownTimer countdownTimer;
    TextView sendCodeButton;
    /**
     * Request code that onActivityResult compares against.
     */
    private final int requestCode = 2;
    /**
     * Location type reported together with the detected country code and passed on to
     * ChangePhoneActivity.
     */
    int locationType;
    /**
     * Stays empty until the detector reports, and is set only by the first report.
     */
    String countryCode;
    private CountryCodeDetector locator;
    /**
     * Read from the intent extra "accountSecurityVerify"; it selects the trusted-device path on
     * submit and a different code type when sending.
     */
    private boolean accountSecurityVerify;

    private final class CountryLocateListener implements CountryCodeDetector.Callback {
        CountryLocateListener() {
        }

        @Override
        public final void onCountryDetected(String iso, String code, int locationType, String countryName) {
            // Only the first detection is applied; once countryCode is set, later callbacks change
            // nothing.
            if (TextUtils.isEmpty(PhoneVerifyFragment.this.countryCode)) {
                PhoneVerifyFragment.this.locationType = locationType;
                PhoneVerifyFragment.this.countryCode = code;
                PhoneVerifyFragment.this.countryCodeView.setText(PhoneVerifyFragment.this.countryCode);
                PhoneVerifyFragment.this.maskedPhoneView.setText(maskPhone(PhoneVerifyFragment.this.phoneNumber.replace(code, "")));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The intent extra takes priority, and the stored bound phone is used only when the extra
        // is empty or absent.
        this.phoneNumber = getActivity().getIntent().getStringExtra("phone_number");
        if (TextUtils.isEmpty(this.phoneNumber)) {
            this.phoneNumber = AppPreferences.getBindPhone();
        }
        this.locator = new CountryCodeDetector(getActivity(), this.phoneNumber, new CountryLocateListener());
        this.locator.start();
        this.countdownTimer = new CountdownTimer();
        this.accountSecurityVerify = getActivity().getIntent().getBooleanExtra("accountSecurityVerify", false);
        View view = EdgeSlopUtils.inflateView(container, 2131690067);
        this.countryCodeView = (TextView) view.findViewById(2131494702);
        this.codeInput = (EditText) view.findViewById(2131494706);
        this.sendCodeButton = (TextView) view.findViewById(2131494705);
        this.maskedPhoneView = (TextView) view.findViewById(2131494704);
        this.tipView = (TextView) view.findViewById(2131494699);
        this.submitButton = (TextView) view.findViewById(2131494707);
        view.findViewById(2131494552).setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Submit is enabled only while both a masked phone and a code are present; the
                // check runs only when the code text changes, so a phone that shows up later takes
                // effect on the next edit.
                PhoneVerifyFragment.this.submitButton.setEnabled(!TextUtils.isEmpty(PhoneVerifyFragment.this.maskedPhoneView.getText())
                        && !TextUtils.isEmpty(PhoneVerifyFragment.this.codeInput.getText()));
            }
        });
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Both the detector and the countdown report back into this fragment's views, so they are
        // stopped as the view goes away.
        this.locator.cancelled = true;
        this.countdownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarUtil.setIconAndTitle(view, 2131297312, R.string.phone_verify_title);
        // Without an intent the tip is hidden.
        if (getActivity().getIntent() != null) {
            this.tipView.setText(getResources().getString(R.string.phone_verify_tip));
        } else {
            this.tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the application context, not the activity, when handing the error to ErrorHandler.
     */
    protected static void showError(Throwable e) {
        ErrorHandler.handleError(GifshowApplication.getInstance(), e);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == 2131494552) {
            getActivity().onBackPressed();
        } else if (id == 2131494705) {
            try {
                // An empty country code or national number shows its toast and jumps to the catch,
                // so no request is sent.
                checkNotEmpty(this.countryCode, 2131165462);
                String phone = this.phoneNumber.replace(this.countryCode, "");
                checkNotEmpty(phone, 2131166284);
                this.codeInput.setText("");
                // Disabled before the request so it cannot be sent twice. The code type passed is
                // 11 in account-security mode and 6 otherwise; on success the button stays
                // disabled for the countdown, and on error it is re-enabled.
                this.sendCodeButton.setEnabled(false);
                CountdownTimer.sendCode(this.countryCode, phone, this.accountSecurityVerify ? 11 : 6).subscribe(this.sendCodeConsumer, new ErrorToastConsumer() {
                    @Override
                    public final void showError(Throwable t) {
                        super.showError(t);
                        PhoneVerifyFragment.this.sendCodeButton.setEnabled(true);
                    }

                    @Override
                    public final void accept(Object throwable) {
                        // Calls this consumer's own showError, which shows the toast through the
                        // superclass and re-enables the send button.
                        showError((Throwable) throwable);
                    }
                });
            } catch (InvalidParameterException e) {
                e.printStackTrace();
                this.sendCodeButton.setEnabled(true);
            }
        } else if (id == 2131494707) {
            // The map always carries the country code and the national number; the entered code
            // goes under "mobileCode" on the trusted-device path and under "verifyCode" otherwise.
            String phone2 = this.phoneNumber.replace(this.countryCode, "");
            String code = StringUtils.getText(this.codeInput).toString();
            final Map<String, String> map = new HashMap<>();
            map.put("mobileCountryCode", this.countryCode);
            map.put("mobile", phone2);
            if (this.accountSecurityVerify) {
                map.put("mobileCode", code);
                AccountSecurityHelper.generateKeyPair(new AccountSecurityHelper.KeyPairCallback() {
                    @Override
                    public final void onKeyGenerated(KeyPair keyPair) {
                        // The key pair arrives asynchronously, so nothing is sent if the fragment
                        // has been removed in the meantime.
                        if (PhoneVerifyFragment.this.isAdded()) {
                            // The current time in milliseconds is sent as "raw", and its signature
                            // with the private key as "secret", next to the encoded public key.
                            final String uid = String.valueOf(System.currentTimeMillis());
                            map.put("publicKey", KeyEncoder.getInstance().encode(keyPair.getPublic().getEncoded()));
                            map.put("deviceName", GifshowApplication.osVersion);
                            map.put("deviceMod", GifshowApplication.osVersion);
                            map.put("raw", uid);
                            try {
                                map.put("secret", AccountSecurityHelper.sign(keyPair.getPrivate(), uid));
                                final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                                progressDialogFragment.setTitle(PhoneVerifyFragment.this.getString(2131166350));
                                progressDialogFragment.show(PhoneVerifyFragment.this.getActivity().getSupportFragmentManager(), "runner");
                                GifshowApplication.getHttpsService().verifyTrustDevice(map).map(new ModelDataMapper()).subscribe(new Consumer<LoginUserResponse>() {
                                    @Override
                                    public final void accept(LoginUserResponse response) {
                                        String token = response.mToken;
                                        ToastUtil.info(2131166832, new Object[0]);
                                        // The result is RESULT_OK either way. The token extra
                                        // is attached only when the response carries one.
                                        if (TextUtils.isEmpty(token)) {
                                            PhoneVerifyFragment.this.getActivity().setResult(Activity.RESULT_OK);
                                        } else {
                                            PhoneVerifyFragment.this.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("token", token));
                                        }
                                        PhoneVerifyFragment.this.getActivity().finish();
                                        // The event carries the national number, not the full
                                        // phoneNumber.
                                        EventBus.getDefault().post(new PhoneChangedEvent(PhoneVerifyFragment.this.countryCode, phone2));
                                        progressDialogFragment.dismiss();
                                    }
                                }, new ErrorToastConsumer() {
                                    @Override
                                    public final void showError(Throwable t) {
                                        // On failure the superclass toast and ErrorHandler both
                                        // run before the dialog is closed.
                                        super.showError(t);
                                        PhoneVerifyFragment.showError(t);
                                        progressDialogFragment.dismiss();
                                    }

                                    @Override
                                    public final void accept(Object throwable) {
                                        showError((Throwable) throwable);
                                    }
                                });
                            } catch (InvalidKeyException | NoSuchAlgorithmException | UnsupportedEncodingException | SignatureException e) {
                                // A signing failure is handed to ErrorHandler, and neither the
                                // dialog nor the request is started.
                                PhoneVerifyFragment.showError(e);
                            }
                        }
                    }

                    @Override
                    public final void onError(Throwable error) {
                        PhoneVerifyFragment.showError(error);
                    }
                });
                // The trusted-device path ends here; its request finishes later in the callbacks
                // above.
                return;
            }
            map.put("verifyCode", code);
            final ProgressDialogFragment progressDialogFragment2 = new ProgressDialogFragment();
            progressDialogFragment2.setTitle(getString(2131166350));
            progressDialogFragment2.show(getActivity().getSupportFragmentManager(), "runner");
            GifshowApplication.getApiService().verifyMobile(map).map(new ModelDataMapper()).subscribe(new Consumer<ActionResponse>() {
                @Override
                public final void accept(ActionResponse response) {
                    // The dialog is closed first, then ChangePhoneActivity receives the code read
                    // again from the input, the national number, the country code and
                    // locationType.
                    progressDialogFragment2.dismiss();
                    ChangePhoneActivity.launch(PhoneVerifyFragment.this, StringUtils.getText(PhoneVerifyFragment.this.codeInput).toString(), PhoneVerifyFragment.this.phoneNumber.replace(PhoneVerifyFragment.this.countryCode, ""), PhoneVerifyFragment.this.countryCode, PhoneVerifyFragment.this.locationType);
                    EventBus.getDefault().post(new PhoneChangedEvent(PhoneVerifyFragment.this.countryCode, phone2));
                }
            }, new ErrorToastConsumer() {
                @Override
                public final void showError(Throwable t) {
                    // Here the dialog is dismissed before the error is reported.
                    progressDialogFragment2.dismiss();
                    super.showError(t);
                    PhoneVerifyFragment.showError(t);
                }

                @Override
                public final void accept(Object throwable) {
                    showError((Throwable) throwable);
                }
            });
        }
    }

    private static void checkNotEmpty(String value, int error) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.info(error, new Object[0]);
            throw new InvalidParameterException();
        }
    }

    // Hides the four digits that precede the last four.
    static String maskPhone(String phoneNumber) {
        // Numbers shorter than 8 characters come back unchanged. For example, "12345678901" (11
        // characters) has indices 3 to 6 replaced and becomes "123****8901".
        if (phoneNumber.length() >= 8) {
            StringBuilder builder = new StringBuilder(phoneNumber);
            builder.replace(builder.length() - 8, builder.length() - 4, "****");
            phoneNumber = builder.toString();
        }
        return phoneNumber;
    }

    private final Consumer<ActionResponse> sendCodeConsumer = new Consumer<ActionResponse>() {
        @Override
        public final void accept(ActionResponse actionResponse) {
            // A response that arrives after the fragment is removed is ignored, so it does not
            // touch the views.
            if (PhoneVerifyFragment.this.isAdded()) {
                PhoneVerifyFragment.this.sendCodeButton.setEnabled(false);
                // The countdown length comes from AppPreferences; each tick writes the remaining
                // seconds into the button, and when it finishes the original label comes back and
                // the button is enabled again.
                PhoneVerifyFragment.this.countdownTimer.startCountdown(AppPreferences.getPhonecodeInterval(), new CountdownTimer.CountdownCallback() {
                    @Override
                    public final void onTick(int sec) {
                        PhoneVerifyFragment.this.sendCodeButton.setText(GifshowApplication.getInstance().getString(2131166750, Integer.valueOf(sec)));
                    }

                    @Override
                    public final void onFinish() {
                        PhoneVerifyFragment.this.sendCodeButton.setText(2131166480);
                        PhoneVerifyFragment.this.sendCodeButton.setEnabled(true);
                    }
                });
            }
        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 2 finishes the host activity, whatever its result code or
        // data.
        if (requestCode == 2) {
            getActivity().finish();
        }
    }
}
