/*
 * Runs a three-step email signup wizard: password, then user name, then gender. The step counter
 * drives which fragment fills container fm, what the labels show and which field validation fills.
 * Each Next press validates the current fragment first. Below the last step it advances; on the
 * last step it registers the account with the email passed in by the caller. On success it returns
 * RESULT_OK with "platform" = "email" and finishes. Any resume while a user is already logged in
 * closes the screen.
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

public class SignupEmailActivity extends BaseActivity {
    /**
     * Opens the wizard with request code 1. The email given here is the address registered at the
     * final step, because no step of this wizard asks for it.
     */
    public static void start(Activity activity, String source, String email) {
        Intent intent = new Intent(activity, SignupEmailActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("email", email);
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
     * Current wizard step, 1 to 3. It starts at 1 and only clickNextStep changes it, by
     * incrementing; nothing here moves it back.
     */
    private int step = 1;

    /**
     * Filled by validateStep from the current fragment's bundle: password at step 1, userName at
     * step 2, gender at step 3. All are set by the time step 3 submits.
     */
    String userName;
    String gender;
    String password;
    String email;
    String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemeUtil.applyTheme(this);
        setContentView(R.layout.a9);
        // Must run before showStep, which writes to mNextStepView, mStepLineView and
        // mCurrentStepDescView; those fields are null until bound.
        ButterKnife.bind(this);

        // At step 1 this adds the password fragment without the slide animation used for later
        // steps.
        showStep();
        // actionbar
        mActionBarView.setBarResources(R.drawable.pz, -1, R.string.si);

        // Three steps, matching the cases in showStep and the step == 3 submit check.
        mStepLineView.setMaxStepCount(3);

        source = getIntent().getStringExtra("source");
        // Read here but used only at the final step, for preferences, registration and error
        // logging.
        email = getIntent().getStringExtra("email");
    }

    /**
     * Reached from the Next button and also from the fragment callback below. A failed validation
     * leaves step unchanged; otherwise it either advances or submits.
     */
    @OnClick(R.id.ft)
    public void clickNextStep() {
        if (!validateStep()) {
            return;
        }

        // Example: starting at 1, two valid presses take step to 3 and show the gender fragment.
        // The third valid press submits instead of incrementing, so step never passes 3.
        if (step == 3) {
            // Saved before the registration call, so the address is stored even if signup fails.
            AppPreferences.setLastUserEmail(email);
            new ProgressTask<Void, Boolean>(this) {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return signup();
                }

                @Override
                public void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // On false nothing happens here: the wizard stays on step 3 so the user can
                    // press Next again, and signup() has already shown the error.
                    if (result) {
                        ToastUtil.notifyInPendingActivity(null, R.string.kl);
                        Intent intent = new Intent();
                        intent.putExtra("platform", "email");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                // Success means registerByEmail returned without throwing. Any Throwable is logged
                // against this screen's URL with the email, shown to the user, and turned into
                // false.
                private Boolean signup() {
                    try {
                        App.entityInfo.registerByEmail(email, userName, password, gender, null);
                        return true;
                    } catch (Throwable t) {
                        StatLogger.logError(getUrl(), "signuperror", t, "email", email);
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
     * Replaces whatever is in fm with the fragment for the current step. Steps 2 and 3 slide in;
     * step 1 does not. The labels below update for any step value. For step 2 the description is
     * StringUtil.format(R.string.f0, 2, 3), and the button uses h5 only on step 3, otherwise mh.
     */
    private void showStep() {
        switch (step) {
            case 1:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fm, new SignupUserPasswordItemFragment())
                        .commit();
                break;

            case 2:
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.u, R.anim.x)
                        .replace(R.id.fm, new SignupUserNameItemFragment())
                        .commit();
                break;

            case 3:
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.u, R.anim.x)
                        .replace(R.id.fm, new SignupUserGenderItemFragment())
                        .commit();
                break;

        }
        mNextStepView.setText(step == 3 ? R.string.h5 : R.string.mh);
        mStepLineView.setStepIndex(step);
        mCurrentStepDescView.setText(StringUtil.format(R.string.f0, step, 3));

    }

    private boolean validateStep() {
        // Takes the fragment currently in fm, which showStep placed for this step; every step
        // fragment is treated as an AccountItemFragment.
        AccountItemFragment fragment = (AccountItemFragment) getSupportFragmentManager().findFragmentById(R.id.fm);
        try {
            switch (step) {
                // Each case reads only its own key. collectInput throws IllegalInfoException on
                // bad input, which is shown as a toast and keeps the wizard on this step.
                case 1:
                    password = fragment.collectInput().getString("password");
                    break;
                case 2:
                    userName = fragment.collectInput().getString("user_name");
                    break;
                case 3:
                    gender = fragment.collectInput().getString("gender");
                    break;
            }
        } catch (IllegalInfoException e) {
            ToastUtil.info(e.getMessage());
            return false;
        }
        // The collected value is already stored even if isValid returns false. The fragment may
        // later use the callback to re-run clickNextStep, which validates again.
        return fragment.isValid(callback);
    }

    /**
     * Lets a step fragment trigger the same validate-then-advance path as the Next button.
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
        // Checked on every resume, so returning here after a login completed elsewhere closes the
        // wizard.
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
