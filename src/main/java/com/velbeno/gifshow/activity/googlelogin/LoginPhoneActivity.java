/*
 * Screen for logging in with a phone number and password collected by a LoginPhoneItemFragment
 * placed in R.id.fm. doLogin reads the phone, password and country fields from that fragment's
 * Bundle, stores them as the last used values and calls AccountLoginManager.loginByMobile. A
 * successful login, a passed captcha or a completed password reset returns RESULT_OK to the
 * launcher and closes this screen. Error 705 leads to the captcha screen, 706 repeats the request
 * with ignorePrompt set, and 1190 leads to phone verification and then a fresh login. Error paths
 * that do not return reach ErrorHandler.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.login.LoginCaptchaActivity;
import com.velbeno.gifshow.activity.login.VerifyPhoneActivity;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.users.http.AccountLoginManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class LoginPhoneActivity extends BaseActivity {

    private AccountItemFragment accountFragment;
    String sourceUrl;
    String sourceLog;
    Photo photo;
    QUser user;

    /**
     * Starts this screen with request code 6, and onCreate reads the extras back. callback gets
     * RESULT_OK after a successful login or password reset.
     */
    public static void startPhoneLogin(BaseActivity activity, String sourceUrl, String logLog, Photo photo, QUser user, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, LoginPhoneActivity.class);
        intent.putExtra("source_url", sourceUrl);
        intent.putExtra("source_log", logLog);
        intent.putExtra("photo", photo);
        intent.putExtra("user", user);
        activity.startActivityForCallback(intent, 6, callback);
    }

    @Bind(R.id.bm)
    KwaiActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        ButterKnife.bind(this);
        mActionBar.setBarResources(R.drawable.pz, -1, R.string.k5);

        sourceUrl = getIntent().getStringExtra("source_url");
        sourceLog = getIntent().getStringExtra("source_log");
        // Absent extras leave photo and user null, and the log calls below then record "-1".
        photo = (Photo) getIntent().getParcelableExtra("photo");
        user = (QUser) getIntent().getSerializableExtra("user");

        accountFragment = new LoginPhoneItemFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fm, accountFragment)
                .commit();
    }

    @OnClick(R.id.fn)
    public void login() {
        doLogin(false);
    }

    @OnClick(R.id.fo)
    public void forgetPwd() {
        // When the reset screen returns RESULT_OK, this screen also returns RESULT_OK and closes.
        // Other results keep it open.
        RetrievePhonePsdActivity.start(this, (resultCode, intent) -> {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    final void doLogin(final boolean ignorePrompt) {
        try {
            // The fragment decides which keys it fills, and any key it leaves out reads as null
            // here.
            Bundle bundle = accountFragment.collectInput();
            final String phone = bundle.getString("phone");
            final String password = bundle.getString("password");
            final String countryCode = bundle.getString("country_code");
            final String countryName = bundle.getString("country_name");
            final String countryFlagResName = bundle.getString("country_flag_name");
            StatLogger.logEvent(getUrl(), "login");
            // The event is logged and the keyboard hidden before the empty-phone check. An empty
            // phone therefore still logs a login event, but sends no request and shows no message.
            DisplayUtils.hideSoftInput(this);
            AccountLoginManager accountLoginManager = new AccountLoginManager(this);

            if (TextUtils.isEmpty(phone))
                return;

            // These values are stored before the request, so the number and country are remembered
            // even if the login fails.
            AppPreferences.setLastUserPhone(phone.trim());
            AppPreferences.setLastUserCountryCode(countryCode);
            AppPreferences.setLastUserCountryName(countryName);
            AppPreferences.setLastUserCountryFlagResName(countryFlagResName);
            // The success callback ignores its argument, returns RESULT_OK and closes the screen.
            accountLoginManager.loginByMobile(ignorePrompt, countryCode, phone, password, (s) -> {
                setResult(RESULT_OK);
                finish();

            }, (error) -> {
                StatLogger.logError("logingifshow", error);
                if (error instanceof KwaiError) {
                    KwaiError kwaiError = (KwaiError) error;
                    int code = kwaiError.mErrorCode;
                    LoginUserResponse response = (LoginUserResponse) kwaiError.mResponse;
                    switch (code) {
                        case 705:
                            QCurrentUser.Captcha captcha = new QCurrentUser.Captcha(response.mCodeKey, response.mCodeUri);
                            // Code 705 retries through the captcha screen, using the server's code
                            // key and URI with the same country code, phone and password. If it
                            // succeeds, this screen finishes with RESULT_OK, and a cancel only
                            // logs an event.
                            LoginCaptchaActivity.startWithPhone(this, sourceUrl, countryCode, phone, password, captcha, 3, (resultCode, intent) -> {
                                if (resultCode == RESULT_OK) {
                                    setResult(RESULT_OK);
                                    finish();
                                    StatLogger.logEvent(getUrl(), "login_success", "source", sourceLog, "platform", "phone", "photoid", photo == null ? "-1" : photo.getTitle(), "userid", user == null ? "-1" : user.getId());
                                } else {
                                    StatLogger.logEvent(getUrl(), "cancel_in_captcha", "source", sourceLog, "photoid", photo == null ? "-1" : photo.getTitle(), "userid", user == null ? "-1" : user.getId());
                                }
                            });
                            return;
                        case 706:
                            // Code 706 repeats the login with ignorePrompt true, re-reading every
                            // field from the fragment.
                            doLogin(true);
                            return;
                        case 1190:
                            String mobile;
                            // The number to verify uses the server's copy when present. Otherwise
                            // it joins the typed values, so country code "+1" and phone "5550100"
                            // give "+15550100".
                            if (TextUtils.isEmpty(response.mMobile)) {
                                mobile = countryCode + phone;
                            } else {
                                mobile = response.mMobileCountryCode + response.mMobile;
                            }
                            // The server's error message is shown on the verification screen.
                            // After RESULT_OK, login() starts a fresh attempt with ignorePrompt
                            // false.
                            VerifyPhoneActivity.launchForResult(this, kwaiError.mErrorMessage, mobile, (resultCode, intent) -> {
                                if (resultCode == RESULT_OK)
                                    login();
                            });
                            break;
                    }
                }
                ErrorHandler.handleError(App.getInstance(), error);
            });
        } catch (IllegalInfoException e) {
            // Input the fragment rejects is shown as a toast, and nothing is logged or sent.
            ToastUtil.info(e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return "ks://gifshowlogin/phone";
    }
}
