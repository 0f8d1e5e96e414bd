/*
 * Runs a five-step phone signup wizard: number with country code, password, user name, gender,
 * then verification code. The step field decides which fragment fills container fm, what the
 * labels show and which field validation fills. The last step's fragment is built from the phone
 * and country code collected at step 1. On the last valid press it stores the number in
 * preferences, registers by phone with every collected value, and on success returns RESULT_OK
 * with "platform" = "phone".
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.StepLineView;

public class SignupPhoneActivity extends BaseActivity {
    /**
     * Opens the wizard with request code 1. Unlike the email flow, the number is collected inside
     * the wizard rather than passed in.
     */
    public static void start(Activity activity, String source) {
        Intent intent = new Intent(activity, SignupPhoneActivity.class);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, 1);
    }

    @Bind(R.id.fr)
    TextView mCurrentStepDescView;

    @Bind(R.id.ft)
    TextView mNextStepView;

    @Bind(R.id.fs)
    StepLineView mStepLineView;

    @Bind(R.id.bm)
    KwaiActionBar mActionBarView;

    /**
     * Current wizard step, 1 to 5. It starts at 1 and is changed only by the increment in
     * clickNextStep.
     */
    private int step = 1;

    /**
     * Filled by validateStep: phone and countryCode at step 1, password at 2, userName at 3,
     * gender at 4, verifyCode at 5.
     */
    String userName;
    String gender;
    String password;
    String countryCode;
    String phone;
    String verifyCode;
    String source;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemeUtil.applyTheme(this);
        setContentView(R.layout.a9);
        // Binding must come before showStep below, which writes to the bound views.
        ButterKnife.bind(this);

        // actionbar
        mActionBarView.setBarResources(R.drawable.pz, -1, R.string.si);
        // Set before the first showStep call, so the first setStepIndex already sees a total of 5.
        mStepLineView.setMaxStepCount(5);
        source = getIntent().getStringExtra("source");
        showStep();
    }

    @OnClick(R.id.ft)
    public void clickNextStep() {
        if (!validateStep()) {
            return;
        }

        // Example: four valid presses move step from 1 to 5. The fifth valid press submits instead
        // of incrementing, so step never exceeds 5.
        if (step == 5) {
            // Stored before registration runs, so they are kept even when signup fails.
            AppPreferences.setLastUserCountryCode(countryCode);
            AppPreferences.setLastUserPhone(phone);
            new ProgressTask<Void, Boolean>(this) {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return signup();
                }

                @Override
                public void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // On false the wizard stays on step 5 for another try; signup() has already
                    // shown the error.
                    if (result) {
                        ToastUtil.notifyInPendingActivity(null, R.string.kl);
                        Intent intent = new Intent();
                        intent.putExtra("platform", "phone");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                // Success means registerByPhone returned without throwing. Any Throwable is logged
                // with the phone number, shown, and turned into false.
                private Boolean signup() {
                    try {
                        App.entityInfo.registerByPhone(phone, userName, password, gender, countryCode, verifyCode, null);
                        return true;
                    } catch (Throwable t) {
                        StatLogger.logError(getUrl(), "signuperror", t, "email", phone);
                        showError(t);
                    }
                    return false;
                }
            }.execute();
        } else {
            ++step;
            showStep();
        }
    }

    /**
     * Swaps the current step's fragment into fm; steps 2 to 5 slide in. The labels then show h5 on
     * step 5, otherwise mh, and for example step 3 formats f0 with 3 and 5.
     */
    private void showStep() {
        switch (step) {
            case 1:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fm, new SignupPhoneNumberItemFragment())
                        .commit();
                break;

            case 2:
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.u, R.anim.x)
                        .replace(R.id.fm, new SignupUserPasswordItemFragment())
                        .commit();
                break;

            case 3:
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.u, R.anim.x)
                        .replace(R.id.fm, new SignupUserNameItemFragment())
                        .commit();
                break;

            case 4:
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.u, R.anim.x)
                        .replace(R.id.fm, new SignupUserGenderItemFragment())
                        .commit();
                break;

            // phone and countryCode are set here because step 5 is only reached after step 1's
            // validation stored them.
            case 5:
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.u, R.anim.x)
                        .replace(R.id.fm, SignupPhoneVerifyItemFragment.newInstance(phone, countryCode))
                        .commit();
                break;

        }
        mNextStepView.setText(step == 5 ? R.string.h5 : R.string.mh);
        mStepLineView.setStepIndex(step);
        mCurrentStepDescView.setText(StringUtil.format(R.string.f0, step, 5));

    }

    private boolean validateStep() {
        // Takes the fragment showStep put in fm for the current step, treated as an
        // AccountItemFragment.
        AccountItemFragment fragment = (AccountItemFragment) getSupportFragmentManager().findFragmentById(R.id.fm);
        try {
            switch (step) {
                case 1:
                    // collectInput is called twice at step 1. Each call re-reads the views and
                    // re-runs the checks, and the second supplies the country code.
                    phone = fragment.collectInput().getString("phone");
                    countryCode = fragment.collectInput().getString("country_code");
                    break;
                case 2:
                    password = fragment.collectInput().getString("password");
                    break;
                case 3:
                    userName = fragment.collectInput().getString("user_name");
                    break;
                case 4:
                    gender = fragment.collectInput().getString("gender");
                    break;
                case 5:
                    verifyCode = fragment.collectInput().getString("verify_code");
                    break;
            }
        } catch (IllegalInfoException e) {
            ToastUtil.info(e.getMessage());
            return false;
        }
        // Values are stored before this check, even when it fails. The callback lets the fragment
        // re-enter clickNextStep later.
        return fragment.isValid(callback);
    }

    /**
     * Gives step fragments the same validate-then-advance path as the Next button.
     */
    private final Callback callback = new Callback() {
        @Override
        public void onAction() {
            clickNextStep();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a login completed elsewhere closes the wizard.
        if (App.entityInfo.isLogined()) {
            finish();
        }
    }

    @Override
    public String getUrl() {
        // Screen identifier passed to StatLogger.logError when registration fails.
        return "ks://gifshowsignup/email";
    }
}
