/*
 * Walks the user through phone signup: phone number, password, user name, gender and then a
 * verification code, each shown as a fragment in one container. When the launch intent already
 * carries a phone number, the phone step is skipped. In that case step starts at 2, and the step
 * line and title show numbers one lower, out of 4 instead of 5. next() can come from the button or
 * from a fragment's stepCallback; it saves the current fragment's input into a field and, if
 * accepted, advances and redraws through showStep. After step 5 it runs the signup task, which
 * reads those fields directly. onResume closes the page whenever a user is already logged in.
 */
package com.velbeno.gifshow.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.googlelogin.AccountItemFragment;
import com.velbeno.gifshow.activity.googlelogin.Callback;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.activity.googlelogin.SignupPhoneNumberItemFragment;
import com.velbeno.gifshow.activity.googlelogin.SignupPhoneVerifyItemFragment;
import com.velbeno.gifshow.activity.googlelogin.SignupUserGenderItemFragment;
import com.velbeno.gifshow.activity.googlelogin.SignupUserNameItemFragment;
import com.velbeno.gifshow.activity.googlelogin.SignupUserPasswordItemFragment;
import com.velbeno.gifshow.util.ActivityInitializer;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.StepLineView;
import com.velbeno.utility.StringUtils;

public class SignupPhoneActivity extends GifshowActivity {
    /**
     * True only when the launch intent carried a non-empty phone number; it shifts every displayed
     * step number down by one.
     */
    private boolean hasPrefilledPhone;
    int source;
    /**
     * Internal step, 1 to 5, numbered the same way whether or not the phone step is skipped.
     */
    private int step = 1;
    /**
     * Handed to the current step fragment through isValid, so the fragment can call next()
     * later once it lets the step go on.
     */
    private final Callback stepCallback =
            new Callback() {
                @Override
                public final void onAction() {
                    SignupPhoneActivity.this.next();
                }
            };
    StepLineView stepLine;
    TextView titleView;

    /**
     * Comes from the intent or, when the phone step runs, from step 1's input; it goes to the
     * verify fragment and to registration.
     */
    String countryCode;
    private String countryFlagName;
    private String countryName;
    String gender;
    String password;
    String phoneNumber;
    String userName;
    TextView nextButton;
    String verifyCode;
    private long stepStartedAt;
    private long createdAt;
    KwaiActionBar actionBar;

    /**
     * Launches with request code 1; a non-empty phoneNumber makes the page skip its phone step.
     */
    public static void start(GifshowActivity activity, int source, String countryCode, String phoneNumber, String countryFlagName, String countryName, GifshowActivity.ActivityResultListener callback) {
        Intent intent = new Intent(activity, SignupPhoneActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("country_flag_name", countryFlagName);
        intent.putExtra("country_name", countryName);
        activity.startActivityForCallback(intent, 1, callback);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityInitializer.init(this);
        // Uses the email signup layout, which supplies the title, next, step_line, actionbar and
        // container views used here.
        setContentView(R.layout.signup_email);
        this.titleView = (TextView) findViewById(R.id.title);
        this.nextButton = (TextView) findViewById(R.id.next);
        this.stepLine = (StepLineView) findViewById(R.id.step_line);
        this.actionBar = (KwaiActionBar) findViewById(R.id.actionbar);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SignupPhoneActivity.this.next();
            }
        });
        this.actionBar.setBarResources(R.drawable.nav_btn_close_black, -1, R.string.signup);
        this.source = getIntent().getIntExtra("source", 0);
        // The empty-string defaults make a missing extra look the same as an empty one, so the
        // TextUtils check covers both.
        bundle = getIntent().getExtras();
        this.countryCode = bundle.getString("country_code", "");
        this.countryFlagName = bundle.getString("country_flag_name", "");
        this.countryName = bundle.getString("country_name", "");
        this.phoneNumber = bundle.getString("phone_number", "");
        if (TextUtils.isEmpty(this.phoneNumber)) {
            this.stepLine.setMaxStepCount(5);
        } else {
            // The phone number is already known, so the phone step is skipped.
            this.step = 2;
            this.stepLine.setMaxStepCount(4);
            this.hasPrefilledPhone = true;
        }
        // Runs after step is chosen, so the first fragment shown matches it.
        showStep();
        this.createdAt = System.currentTimeMillis();
        this.stepStartedAt = System.currentTimeMillis();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves the current step and, if accepted, moves on; step 5 starts the signup task instead.
     * With a prefilled phone, four accepted steps (2 to 5) reach signup.
     */
    public final void next() {
        if (saveStepInput()) {
            if (this.step == 5) {
                new SignupPhoneActivity$3(this, this, null).execute(new Void[0]);
                return;
            }
            this.step++;
            showStep();
        }
    }

    private void showStep() {
        this.stepStartedAt = System.currentTimeMillis();
        switch (this.step) {
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SignupPhoneNumberItemFragment()).commitAllowingStateLoss();
                break;
            case 2:
                // Without a prefilled phone this is the second page, so it slides in after the
                // phone step.
                if (!this.hasPrefilledPhone) {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left).replace(R.id.container, new SignupUserPasswordItemFragment()).commitAllowingStateLoss();
                    break;
                }
                // With a prefilled phone this is the first page shown, so it appears without
                // animation.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SignupUserPasswordItemFragment()).commitAllowingStateLoss();
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left).replace(R.id.container, new SignupUserNameItemFragment()).commitAllowingStateLoss();
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left).replace(R.id.container, new SignupUserGenderItemFragment()).commitAllowingStateLoss();
                break;
            case 5:
                // Gets the number and country code either from the intent or from step 1.
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left).replace(R.id.container, SignupPhoneVerifyItemFragment.newInstance(this.phoneNumber, this.countryCode)).commitAllowingStateLoss();
                break;
        }
        this.nextButton.setText(this.step == 5 ? R.string.join : R.string.next);
        // For example, with a prefilled phone step 3 gives index 2 and a title built from 2 and 4;
        // without one, step 3 gives index 3 and a title from 3 and 5.
        this.stepLine.setStepIndex(this.hasPrefilledPhone ? this.step - 1 : this.step);
        if (this.hasPrefilledPhone) {
            this.titleView.setText(StringUtils.format(this, R.string.signup_steps, Integer.valueOf(this.step - 1), Integer.valueOf(4)));
            return;
        }
        this.titleView.setText(StringUtils.format(this, R.string.signup_steps, Integer.valueOf(this.step), Integer.valueOf(5)));
    }

    /**
     * Copies this step's value from the fragment into a field. An IllegalInfoException shows its
     * message as a toast and keeps the step. Otherwise the fragment decides through isValid.
     */
    private boolean saveStepInput() {
        // Relies on showStep having placed the current step's fragment in the container.
        AccountItemFragment fragment = (AccountItemFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        try {
            switch (this.step) {
                case 1:
                    // collectInput is called once per key here, so each value comes from a
                    // separate call.
                    this.phoneNumber = fragment.collectInput().getString("phone");
                    this.countryCode = fragment.collectInput().getString("country_code");
                    break;
                case 2:
                    this.password = fragment.collectInput().getString("password");
                    break;
                case 3:
                    this.userName = fragment.collectInput().getString("user_name");
                    break;
                case 4:
                    this.gender = fragment.collectInput().getString("gender");
                    break;
                case 5:
                    // The code typed on the last page; next() starts signup right after this step
                    // is accepted.
                    this.verifyCode = fragment.collectInput().getString("verify_code");
                default:
                    break;
            }
        } catch (IllegalInfoException e) {
            ToastUtil.info(e.getMessage());
            return false;
        }
        // A false result keeps the step; the fragment may later call stepCallback, which reruns
        // next() and collects the input again.
        return fragment.isValid(this.stepCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the page whenever a user is already logged in when it comes to the foreground.
        if (GifshowApplication.entityInfo.isLoggedIn()) {
            finish();
        }
    }

    @Override
    public final String getUrl() {
        // Fixed page URL returned for this screen.
        return "ks://gifshowsignup/email";
    }
}
