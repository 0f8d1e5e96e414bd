/*
 * Screen for resetting an account password through a phone number. onCreate sets up the action bar
 * and puts a RetrievePhoneItemFragment in the container. Both the submit button and the
 * password-check continuation call retrive, which reads the fragment's input, saves the phone and
 * country as last used, and sends the reset request. The answer comes back through
 * RetrievePhonePsdActivity$2, which finishes with RESULT_OK, or through
 * RetrievePhonePsdActivity$3, which may retry once.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.users.http.AccountLoginManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class RetrievePhonePsdActivity extends BaseActivity {

    /**
     * Opens this screen with request code 1. The callback gets RESULT_OK after a successful reset.
     */
    public static void start(BaseActivity activity, ActivityResultCallback callback) {
        activity.startActivityForCallback(new Intent(activity, RetrievePhonePsdActivity.class), 1, callback);
    }

    @Bind(R.id.bm)
    KwaiActionBar mActionBar;
    private AccountItemFragment itemFragment;
    /**
     * It is created once, so the same instance goes to every isValid call.
     */
    private final Callback submitCallback = new RetrievePhonePsdActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        ButterKnife.bind(this);
        this.mActionBar.setBarResources(R.drawable.pz, -1, R.string.tu);
        this.itemFragment = new RetrievePhoneItemFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fm, this.itemFragment).commit();
    }

    @OnClick({R.id.fq})
    public void retrive() {
        try {
            // collectInput throws IllegalInfoException at the first empty field, and the catch
            // below shows its message as a toast.
            Bundle bundle = this.itemFragment.collectInput();
            final String phone = bundle.getString("phone");
            String password = bundle.getString("password");
            String countryCode = bundle.getString("country_code");
            // These two keys are used only when present. If one is missing, getString gives null
            // and the saved value for it is left as it was.
            String countryName = bundle.getString("country_name");
            String countryFlagName = bundle.getString("country_flag_name");
            String verifyCode = bundle.getString("verify_code");
            // The first call shows the password-check dialog and returns. Once the user continues,
            // submitCallback calls retrive again, the input is collected again and this check
            // passes.
            if (!this.itemFragment.isValid(submitCallback)) {
                return;
            }
            // Preferences are written before the request is sent, so they keep the entered values
            // even when the reset fails.
            AppPreferences.setLastUserCountryCode(countryCode);
            if (countryName != null) {
                AppPreferences.setLastUserCountryName(countryName);
            }
            if (countryFlagName != null) {
                AppPreferences.setLastUserCountryFlagResName(countryFlagName);
            }
            AppPreferences.setLastUserPhone(phone);
            final AccountLoginManager requester = new AccountLoginManager(this);
            final Response.Listener responseListener = new RetrievePhonePsdActivity$2(this);
            // false marks the first attempt. The error listener gets the same arguments so it can
            // send them again with true.
            requester.resetMobile(false, countryCode, phone, verifyCode, password, responseListener,
                    new RetrievePhonePsdActivity$3(this, requester, countryCode, phone, verifyCode, password, responseListener));
        } catch (IllegalInfoException e) {
            ToastUtil.info(e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return "ks://retrivepsd/phone";
    }
}
