/*
 * Runs phone-number sign-in. startForResult packs the number and country into the launch intent,
 * and onCreate copies them into a LoginPhoneItemFragment that holds the form. The login button
 * calls submitLogin, which reads the form back through collectInput, shows a loading dialog and
 * subscribes to LoginManager.loginWithPhone. On a KwaiException, code 706 resubmits with the force
 * flag set, and code 1190 opens phone verification and resubmits once that returns RESULT_OK. The
 * forgot-password link opens RetrievePhonePsdActivity and passes its RESULT_OK straight on.
 */
package com.velbeno.gifshow.login;

import com.kwai.mercury.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.activity.googlelogin.AccountItemFragment;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.activity.googlelogin.LoginPhoneItemFragment;
import com.velbeno.gifshow.analytics.ClickLogger;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.LogHelper;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.ViewUtils;

import io.reactivex.functions.Consumer;
import android.app.Activity;

/**
 * Phone-number login screen. It ends with result Activity.RESULT_OK after a successful login
 * or after a completed password reset, so the caller can treat either as signed in.
 */
public class LoginPhoneActivity extends GifshowActivity {
    KwaiActionBar actionBar;
    private AccountItemFragment loginFragment;
    private long startTimeMillis;

    /**
     * Request code 6 tags this screen's result for the callback given to startActivityForCallback.
     * Any argument may be null and then reaches the fragment as null.
     */
    public static void startForResult(GifshowActivity activity, String countryCode,String phone,String flag,
            String country, GifshowActivity.ActivityResultListener callback) {
        Intent intent = new Intent(activity, LoginPhoneActivity.class);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("phone_number", phone);
        intent.putExtra("country_flag_name", flag);
        intent.putExtra("country_name", country);
        activity.startActivityForCallback(intent, 6, callback);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login_phone);

        actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A click always sends isForceLogin false; only the 706 error branch resubmits
                // with true.
                submitLogin(false);
            }
        });
        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ClickLogger.logClick("login_forget_phone_password");
                // Only RESULT_OK is acted on, so a cancelled reset leaves this screen open for
                // another password attempt.
                RetrievePhonePsdActivity.launchForResult(LoginPhoneActivity.this, new GifshowActivity.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if(resultCode == Activity.RESULT_OK){
                            LoginPhoneActivity.this.setResult(Activity.RESULT_OK);
                            LoginPhoneActivity.this.finish();
                        }
                    }
                });
            }
        });

        actionBar.setBarResources(R.drawable.nav_btn_back_black, -1, R.string.login);
        
        // The launch values are handed to LoginPhoneItemFragment under the same keys. A missing extra
        // arrives as null.
        Bundle args = new Bundle();
        args.putString("country_code", getIntent().getStringExtra("country_code"));
        args.putString("phone_number", getIntent().getStringExtra("phone_number"));
        args.putString("country_flag_name", getIntent().getStringExtra("country_flag_name"));
        args.putString("country_name", getIntent().getStringExtra("country_name"));
        loginFragment = new LoginPhoneItemFragment();
        loginFragment.setArguments(args);

        // commitAllowingStateLoss lets the fragment swap go through even after state has been
        // saved, at the cost of that change not being kept in the saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_content, this.loginFragment).commitAllowingStateLoss();
        
        startTimeMillis = System.currentTimeMillis();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * Called from the login button, from the 706 branch with true, and after a successful 1190
     * verification with false. Each call re-reads the fragment, so any edits made in between are
     * used.
     */
    final void submitLogin(final boolean isForceLogin) {
        try {
            // collectInput throws IllegalInfoException for input it rejects; the catch at the
            // bottom shows its message as a toast, and no dialog or request is started.
            Bundle args = this.loginFragment.collectInput();
            final String mPhone = args.getString("phone");
            final String password = args.getString("password");
            final String countryCode = args.getString("country_code");
            String countryName = args.getString("country_name");
            String countryFlagImageResName = args.getString("country_flag_name");

            ViewUtils.hideSoftInput(this);
            final LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.setMessage(getString(R.string.processing));
            loadingDialog.show(getSupportFragmentManager(), "runner");

            Consumer<Object> responseConsumer = new Consumer<Object>() {
                @Override
                public final void accept(Object loginUserResponse) {
                    loadingDialog.dismiss();
                    // The result is set before finish because Android only delivers a result that
                    // is set before the activity finishes.
                    setResult(Activity.RESULT_OK);
                    finish();
                    LogHelper.logLoginSuccess(null, 2, 1);
                }
            };
            Consumer<Object> throwableConsumer = new Consumer<Object>() {
                @Override
                public final void accept(Object object) {
                    // The consumer is typed as Object, so the throwable is cast back here. Every
                    // error dismisses the dialog and logs the failure before any retry or screen
                    // change.
                    Throwable throwable = (Throwable) object;
                    loadingDialog.dismiss();
                    ActionLogger.logError("logingifshow", throwable);
                    LogHelper.logLoginFail(2);
                    if (throwable instanceof KwaiException) {
                        KwaiException e2 = (KwaiException) throwable;
                        int errorCode = e2.mErrorCode;
                        LoginUserResponse response = (LoginUserResponse) e2.mResponse.data;
                        String resellMobile;
                        switch (errorCode) {
                            // Retries at once with force login. The return skips ErrorHandler, so
                            // no error is shown for this first failure.
                            case 706:
                                submitLogin(true);
                                return;
                            case 1190:
                                // The number to verify comes from the server response when it has
                                // one, otherwise from the user's input. Example: country code "+1"
                                // and typed "5550100" give "+15550100", joined with no separator.
                                if (TextUtils.isEmpty(response.mMobile)) {
                                    resellMobile = countryCode + mPhone;
                                } else {
                                    resellMobile = response.mMobileCountryCode + response.mMobile;
                                }

                                // Request code 4 tags the verification screen. After the break,
                                // ErrorHandler below still runs, so the 1190 error is also
                                // reported while verification opens.
                                startActivityForCallback(PluginLoader.getPlugin(LoginPlugin.class).buildVerifyPhoneIntent(LoginPhoneActivity.this, e2.getMessage(), resellMobile, true),
                                        4, new GifshowActivity.ActivityResultListener() {

                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            submitLogin(false);
                                        }

                                    }
                                });
                                break;
                        }
                    }
                    // Other error codes and any non-KwaiException come straight here.
                    ErrorHandler.handleError(GifshowApplication.getAppContext(), throwable);
                }
            };
            // A null or empty phone skips the request.
            if (!TextUtils.isEmpty(mPhone)) {
                new LoginManager().loginWithPhone(isForceLogin, countryCode, mPhone, password).subscribe(responseConsumer, throwableConsumer);
            }
        } catch (IllegalInfoException ex) {
            ToastUtil.info(ex.getMessage());
        }
    }
    
    @Override
    public final String getUrl() {
        return "ks://gifshowlogin/phone";
    }
}
