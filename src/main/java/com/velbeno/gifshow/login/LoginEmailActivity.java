/*
 * Signs in with the email passed in the intent and a password collected by a
 * LoginEmailItemFragment. start launches it for a callback with request code 5, and a successful
 * login returns RESULT_OK to that callback. When the server answers with error 706, loginWithEmail
 * calls itself again with forceLogin set. The forgotten-password link opens the recovery screen
 * for the same email.
 */
package com.velbeno.gifshow.login;

import com.kwai.mercury.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.analytics.ClickLogger;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.LogHelper;
import com.velbeno.gifshow.activity.googlelogin.AccountItemFragment;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.activity.googlelogin.LoginEmailItemFragment;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.networking.request.model.KwaiException;

import io.reactivex.functions.Consumer;

public class LoginEmailActivity extends GifshowActivity {
    KwaiActionBar actionBar;
    String email;
    private long startTime;
    private AccountItemFragment fragment;

    public static void start(GifshowActivity activity, String email, GifshowActivity.ActivityResultListener callback) {
        Intent intent = new Intent(activity, LoginEmailActivity.class);
        intent.putExtra("email", email);
        activity.startActivityForCallback(intent, 5, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_email_activity);
        findViewById(R.id.login_email_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loginWithEmail(false);
            }
        });
        findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LoginEmailActivity activity = LoginEmailActivity.this;
                ClickLogger.logClick("login_forget_email_password");
                RetrieveEmailPsdActivity.launch(activity, activity.email);
            }
        });

        actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        actionBar.setBarResources(R.drawable.nav_btn_back, -1, R.string.log_in_to_kwai);

        // The email comes only from the intent, never from the fragment input.
        email = getIntent().getStringExtra("email");
        fragment = new LoginEmailItemFragment();
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_place, fragment).commitAllowingStateLoss();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Input is collected first: an IllegalInfoException from collectInput is shown as a toast, and
     * no dialog or request is made.
     */
    final void loginWithEmail(final boolean forceLogin) {
        try {
            Bundle bundle = fragment.collectInput();
            String password = bundle.getString("password");
            final LoadingDialog dialog = new LoadingDialog();
            dialog.setMessage(getString(R.string.in_signing));
            dialog.show(getSupportFragmentManager(), "runner");
            LoginManager request = new LoginManager();
            Consumer<Object> success = new Consumer<Object>() {
                @Override
                public final void accept(Object response) throws Exception {
                    // Closes the dialog, returns RESULT_OK to the caller and finishes; success is
                    // logged with a null platform.
                    dialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    finish();
                    LogHelper.logLoginSuccess(null, 1, 1);
                }
            };
            Consumer<Throwable> error = new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) throws Exception {
                    dialog.dismiss();
                    ActionLogger.logError("logingifshow", throwable);
                    LogHelper.logLoginFail(1);
                    if (throwable instanceof KwaiException) {
                        KwaiException ke = (KwaiException) throwable;
                        switch (ke.mErrorCode) {
                            // 706 retries with forceLogin true, reading the input again, and
                            // returns so no error is shown for this attempt; every other error is
                            // shown through ErrorHandler.
                            case 706:
                                loginWithEmail(true);
                                return;
                            default:
                                break;
                        }
                    }
                    ErrorHandler.handleError(GifshowApplication.getAppContext(), throwable);
                }
            };
            // The email is saved as the last login email before the request is sent, whatever its
            // outcome.
            UserPrefs.setLastLoginEmail(this.email);
            request.loginWithEmail(forceLogin, this.email, password).subscribe(success, error);
        } catch (IllegalInfoException e) {
            ToastUtil.info(e.getMessage());
        }
    }

    @Override
    public final String getUrl() {
        return "ks://gifshowlogin/email";
    }
}
