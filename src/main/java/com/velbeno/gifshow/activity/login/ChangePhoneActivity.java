package com.velbeno.gifshow.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SelectCountryActivity;
import com.velbeno.gifshow.events.PhoneChangedEvent;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;

/**
 * The second step of changing the bound phone, after ChangePhoneVerifyFragment checked the code
 * sent to the old number: the user gives a new number and the code sent to it, and the server
 * moves the account to the new number (the old number and its code go along as proof).
 */
public class ChangePhoneActivity extends GifshowActivity implements View.OnClickListener {
    private static final int REQUEST_COUNTRY = 1;
    /** The code type of a phone change, as the old number's code was sent with. */
    private static final int CODE_TYPE = 6;

    final CountdownController countdown = new CountdownController();
    String oldVerifyCode;
    String oldPhone;
    String oldCountryCode;
    String countryCode;
    TextView countryCodeView;
    EditText phoneInput;
    EditText codeInput;
    TextView sendCodeButton;

    /** phone is the old number without its country code; verifyCode the code it received; request 2's result goes to fragment. */
    public static void launch(Fragment fragment, String verifyCode, String phone, String countryCode, int sourceType) {
        Intent intent = new Intent(fragment.getActivity(), ChangePhoneActivity.class);
        intent.putExtra("verify_code", verifyCode);
        intent.putExtra("phone", phone);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("source_type", sourceType);
        fragment.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone);
        oldVerifyCode = getIntent().getStringExtra("verify_code");
        oldPhone = getIntent().getStringExtra("phone");
        oldCountryCode = getIntent().getStringExtra("country_code");
        // The new number starts in the old number's country.
        countryCode = oldCountryCode;
        countryCodeView = (TextView) findViewById(R.id.change_phone_country_code);
        phoneInput = (EditText) findViewById(R.id.change_phone_number);
        codeInput = (EditText) findViewById(R.id.change_phone_code);
        sendCodeButton = (TextView) findViewById(R.id.change_phone_send_code);
        countryCodeView.setText(countryCode);
        countryCodeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.change_phone_confirm).setOnClickListener(this);
    }

    @Override
    public String getUrl() {
        return "ks://changephone";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_phone_country_code) {
            startActivityForResult(new Intent(this, SelectCountryActivity.class), REQUEST_COUNTRY);
        } else if (v.getId() == R.id.change_phone_send_code) {
            sendCode();
        } else if (v.getId() == R.id.change_phone_confirm) {
            confirm();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
            countryCode = "+" + data.getStringExtra("COUNTRY_CODE");
            countryCodeView.setText(countryCode);
        }
    }

    @Override
    protected void onDestroy() {
        countdown.cancelCountdown();
        super.onDestroy();
    }

    /** Sends a code to the new number; the button stays off until the countdown ends or the send fails. */
    void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.alert(R.string.error_input_phone_number);
            return;
        }
        sendCodeButton.setEnabled(false);
        countdown.sendVerifyCode(this, countryCode, phone, CODE_TYPE, new Response.Listener<ActionResponse>() {
            @Override
            public void onResponse(ActionResponse response) {
                countdown.startCountdown(AppPreferences.getPhonecodeInterval(), new CountdownListener() {
                    @Override
                    public void onCountdownTick(int remainingCount) {
                        sendCodeButton.setText(String.valueOf(remainingCount));
                    }

                    @Override
                    public void onCountdownFinished() {
                        sendCodeButton.setText(R.string.account_send_verify_code);
                        sendCodeButton.setEnabled(true);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendCodeButton.setEnabled(true);
                ErrorHandler.handleError(ChangePhoneActivity.this, error);
            }
        });
    }

    /** Moves the account to the new number; on success the stored bound phone follows and the screen closes. */
    void confirm() {
        final String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.alert(R.string.error_input_phone_number);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.alert(R.string.error_input_verify_code);
            return;
        }
        final String newCountryCode = countryCode;
        GifshowApplication.getApiService().rebindMobile(oldCountryCode, oldPhone, oldVerifyCode, newCountryCode, phone, code)
                .map(new ModelDataMapper()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object response) {
                        AppPreferences.setBindPhone(newCountryCode + phone);
                        de.greenrobot.event.EventBus.getDefault().post(new PhoneChangedEvent(newCountryCode, phone));
                        ToastUtil.notify(R.string.change_phone_success);
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new ErrorToastConsumer(this));
    }
}
