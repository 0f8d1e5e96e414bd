/*
 * Screen that completes an email login. The email comes in the launching Intent, and the password
 * comes from a LoginEmailItemFragment placed in R.id.fm. doLogin collects the fragment's input,
 * logs the attempt, stores the email and calls AccountLoginManager.loginByEmail. On success, or
 * after a passed captcha, the screen returns RESULT_OK to its launcher. Code 706 repeats the
 * request with ignorePrompt set, and other errors go to ErrorHandler.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.login.LoginCaptchaActivity;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.users.http.AccountLoginManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class LoginEmailActivity extends BaseActivity {

    private AccountItemFragment accountFragment;
    String sourceUrl;
    String sourceLog;
    String email;
    Photo photo;
    QUser user;

    /**
     * Puts the arguments into Intent extras that onCreate reads back, then starts this screen with
     * request code 5. callback receives RESULT_OK once a login here succeeds.
     */
    public static void startEmailLogin(BaseActivity activity, String sourceUrl, String logLog, String email, Photo photo,
            QUser user, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, LoginEmailActivity.class);
        intent.putExtra("source_url", sourceUrl);
        intent.putExtra("source_log", logLog);
        intent.putExtra("email", email);
        intent.putExtra("photo", photo);
        intent.putExtra("user", user);
        activity.startActivityForCallback(intent, 5, callback);
    }

    @Bind(R.id.bm)
    KwaiActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        ButterKnife.bind(this);
        mActionBar.setBarResources(R.drawable.pz, -1, R.string.k5);

        // Extras may be absent. In that case photo and user stay null, and the log calls below
        // record "-1" for them.
        sourceUrl = getIntent().getStringExtra("source_url");
        sourceLog = getIntent().getStringExtra("source_log");
        email = getIntent().getStringExtra("email");
        photo = (Photo) getIntent().getParcelableExtra("photo");
        user = (QUser) getIntent().getSerializableExtra("user");

        // The reference is kept because doLogin reads the password through it.
        accountFragment = new LoginEmailItemFragment();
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
        RetrieveEmailPsdActivity.start(this, email);
    }

    /**
     * ignorePrompt is false for a user tap and true only when the server answered 706 and the
     * request is repeated.
     */
    final void doLogin(final boolean ignorePrompt) {
        try {
            Bundle bundle = accountFragment.collectInput();
            final String password = bundle.getString("password");
            StatLogger.logEvent(getUrl(), "login");
            AccountLoginManager accountLoginManager = new AccountLoginManager(this);
            // The email is saved as the last used one before the result is known, so it is kept
            // even if this login fails.
            AppPreferences.setLastUserEmail(email);
            // The success callback ignores its argument, reports RESULT_OK to the launcher and
            // closes the screen.
            accountLoginManager.loginByEmail(ignorePrompt, email, password, (s) -> {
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
                            // Code 705 opens the captcha screen with the same email and password
                            // plus the server's code key and URI. If that screen succeeds, this
                            // one also returns RESULT_OK. Otherwise this screen stays open and
                            // only logs the cancel.
                            LoginCaptchaActivity.startWithEmail(this, sourceUrl, email, password, captcha, 1, (resultCode, intent) -> {
                                if (resultCode == RESULT_OK) {
                                    setResult(RESULT_OK);
                                    finish();
                                    StatLogger.logEvent(getUrl(), "login_success", "source", sourceLog, "platform", "email", "photoid", photo == null ? "-1" : photo.getTitle(), "userid", user == null ? "-1" : user.getId());
                                } else {
                                    StatLogger.logEvent(getUrl(), "cancel_in_captcha", "source", sourceLog, "photoid", photo == null ? "-1" : photo.getTitle(), "userid", user == null ? "-1" : user.getId());
                                }
                            });
                            return;
                        case 706:
                            // Code 706 reruns the whole login, re-reading the password from the
                            // fragment. Both returns skip the generic error handling below.
                            doLogin(true);
                            return;
                    }
                }
                // Every other error, including failures that are not a KwaiError, is reported
                // through ErrorHandler.
                ErrorHandler.handleError(App.getInstance(), error);

            });
        } catch (IllegalInfoException e) {
            // Input the fragment rejects stops here, so no event is logged and no request is sent.
            ToastUtil.info(e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return "ks://gifshowlogin/email";
    }
}
