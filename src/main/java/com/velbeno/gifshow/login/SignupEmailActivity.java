/*
 * Walks the user through three email signup steps: password, user name and gender, each shown as a
 * fragment in one container. next() can come from the button or from a fragment through
 * stepCallback. It copies the current fragment's input into a field via saveStepInput and, if the
 * fragment accepts it, advances step and calls showStep to swap the fragment, button label, step
 * line and title. After step 3 it stores the email in prefs and runs the signup task, which reads
 * the email, password, userName and gender fields directly and finishes the activity on success.
 * onResume closes the page whenever a user is already logged in.
 */
package com.velbeno.gifshow.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.googlelogin.AccountItemFragment;
import com.velbeno.gifshow.activity.googlelogin.Callback;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.activity.googlelogin.SignupUserGenderItemFragment;
import com.velbeno.gifshow.activity.googlelogin.SignupUserNameItemFragment;
import com.velbeno.gifshow.activity.googlelogin.SignupUserPasswordItemFragment;
import com.velbeno.gifshow.util.ActivityInitializer;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.StepLineView;
import com.velbeno.utility.StringUtils;

public class SignupEmailActivity extends GifshowActivity {
    /**
     * Read from the "source" extra with default 0; start() sets no such extra, so a launch through
     * it leaves 0.
     */
    int source;
    /**
     * Current step, 1 to 3; next() only moves it forward and never past 3.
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
                    SignupEmailActivity.this.next();
                }
            };
    StepLineView stepLine;
    TextView titleView;

    /**
     * Set from the launch intent and not edited by any step; used for both the signup call and
     * UserPrefs.
     */
    String email;
    String gender;
    String password;
    String userName;
    TextView nextButton;
    private long stepStartedAt;
    private long createdAt;
    KwaiActionBar actionBar;

    /**
     * Launches the page for a result with request code 1; the listener receives the RESULT_OK
     * intent the signup task sets.
     */
    public static void start(GifshowActivity activity, String email, GifshowActivity.ActivityResultListener callback) {
        Intent intent = new Intent(activity, SignupEmailActivity.class);
        intent.putExtra("email", email);
        activity.startActivityForCallback(intent, 1, callback);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityInitializer.init(this);
        setContentView(R.layout.signup_email);
        this.titleView = (TextView) findViewById(R.id.title);
        this.nextButton = (TextView) findViewById(R.id.next);
        this.stepLine = (StepLineView) findViewById(R.id.step_line);
        this.actionBar = (KwaiActionBar) findViewById(R.id.actionbar);
        // Both the button and stepCallback go through next(), so a fragment's later approval
        // follows the same save-and-advance path as a tap.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SignupEmailActivity.this.next();
            }
        });
        // Runs after the views are looked up, because showStep writes to nextButton, stepLine and
        // titleView.
        showStep();
        this.actionBar.setBarResources(R.drawable.nav_btn_close_black, -1, R.string.signup);
        this.stepLine.setMaxStepCount(3);
        this.source = getIntent().getIntExtra("source", 0);
        this.email = getIntent().getStringExtra("email");
        this.createdAt = System.currentTimeMillis();
        this.stepStartedAt = System.currentTimeMillis();
    }

    /**
     * Advances only when saveStepInput returns true. For example, on step 2 an accepted user name
     * makes step 3, and showStep shows the gender fragment with the join label. An accepted gender
     * on step 3 starts signup instead and leaves step at 3.
     */
    public final void next() {
        if (saveStepInput()) {
            if (this.step == 3) {
                // Saved before the task runs, so it is kept even when registration fails.
                UserPrefs.setLastSignupEmail(this.email);
                // The task reads the collected fields from this activity while it runs.
                new SignupEmailActivity$3(this, this, null).execute(new Void[0]);
                return;
            }
            this.step++;
            showStep();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also resets stepStartedAt, so it marks when the current step was shown.
     */
    private void showStep() {
        this.stepStartedAt = System.currentTimeMillis();
        switch (this.step) {
            case 1:
                // The first step replaces the container without animation; steps 2 and 3 slide in
                // from the right.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SignupUserPasswordItemFragment()).commitAllowingStateLoss();
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left).replace(R.id.container, new SignupUserNameItemFragment()).commitAllowingStateLoss();
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left).replace(R.id.container, new SignupUserGenderItemFragment()).commitAllowingStateLoss();
                break;
        }
        this.nextButton.setText(this.step == 3 ? R.string.join : R.string.next);
        this.stepLine.setStepIndex(this.step);
        // For step 2 this formats signup_steps with 2 and 3.
        this.titleView.setText(StringUtils.format(GifshowApplication.getAppContext(), R.string.signup_steps, Integer.valueOf(this.step), Integer.valueOf(3)));
    }

    /**
     * Copies this step's value from the fragment into a field. An IllegalInfoException shows its
     * message as a toast and keeps the step. Otherwise the fragment decides through isValid.
     */
    private boolean saveStepInput() {
        // The container must hold a step fragment, and showStep puts one there for every
        // step.
        AccountItemFragment fragment = (AccountItemFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // The field is written before isValid is asked, so a rejected value stays in the field
        // until the step is collected again.
        try {
            switch (this.step) {
                case 1:
                    this.password = fragment.collectInput().getString("password");
                    break;
                case 2:
                    this.userName = fragment.collectInput().getString("user_name");
                    break;
                case 3:
                    this.gender = fragment.collectInput().getString("gender");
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
        // Fixed page URL identifying this screen.
        return "ks://gifshowsignup/email";
    }
}
