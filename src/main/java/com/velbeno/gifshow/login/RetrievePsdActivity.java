/*
 * Runs a two-tab password-retrieval screen. One tab shows a RetrieveByPhoneFragment, the other a
 * RetrieveByEmailFragment, and a shared next button submits whichever is current. One StepListener
 * enables and disables that button; switching tabs attaches it to the fragment on screen and
 * detaches it from the other. Each fragment is created once and reused when its tab is chosen
 * again.
 */
package com.velbeno.gifshow.login;

import com.kwai.mercury.R;
import android.os.Bundle;
import android.support.v4.app.t;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.login.fragment.RetrieveBaseFragment;
import com.velbeno.gifshow.login.fragment.RetrieveByEmailFragment;
import com.velbeno.gifshow.login.fragment.RetrieveByPhoneFragment;
import com.velbeno.gifshow.util.ActivityInitializer;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class RetrievePsdActivity extends GifshowActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RetrieveByEmailFragment secondFragment;
    private RetrieveByPhoneFragment firstFragment;
    /**
     * The fragment on screen; onClick submits this one.
     */
    private RetrieveBaseFragment currentFragment;
    TextView nextButton;
    private View firstTab;
    private View secondTab;
    /**
     * Shared by both fragments but attached to only one at a time, so a hidden fragment cannot
     * change the button.
     */
    private StepListener stateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityInitializer.initialize(this);
		this.setContentView(R.layout.fragment_retrieve_psd);

		final KwaiActionBar titleBar = (KwaiActionBar) this.findViewById(R.id.title_root);
        titleBar.setup(R.drawable.nav_btn_back_black, -1, R.string.login_not_you);

        nextButton = (TextView) this.findViewById(R.id.next_button);
        // Starts disabled until the phone fragment calls enableNext.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        firstTab = findViewById(R.id.tab_first_step);
        secondTab = findViewById(R.id.tab_second_step);

        firstFragment = new RetrieveByPhoneFragment();
        stateListener = new StepListener(){
            
            @Override
            public final void enableNext(){
                nextButton.setEnabled(true);
            }

            @Override
            public final void disableNext(){
                nextButton.setEnabled(false);
            }
        };
        firstFragment.stepListener = stateListener;

        this.currentFragment = firstFragment;
        t transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.b(R.id.login_content, this.currentFragment, "retrive");
        transaction.c();
        this.getSupportFragmentManager().b();
        
        RadioGroup tabs = (RadioGroup) this.findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(this);
	}
	
	@Override
	public final String getUrl() {
        return "ks://retrivepsd";
    }

    @Override
    public void onClick(View v) {
        // Exceptions from submit() are caught and shown to the user, leaving the screen as it was.
        if (v.getId() == R.id.next_button && currentFragment != null) {
            try {
                currentFragment.submit();
            } catch (Exception e) {
                // A null message falls back to toString, which includes the exception's class
                // name.
                Toast.makeText(this, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // Example: choosing the email tab makes the phone marker invisible and the email marker
        // visible (4 is View.INVISIBLE, which keeps its layout space; 0 is View.VISIBLE). It then
        // detaches the listener from the phone fragment, sets the button from isSubmitEnabled, and
        // labels it submit.
        if (id == R.id.first_step) {
            this.firstTab.setVisibility(0);
            this.secondTab.setVisibility(4);
            if (this.firstFragment == null) {
                this.firstFragment = new RetrieveByPhoneFragment();
            }
            if (this.secondFragment != null) {
                this.secondFragment.stepListener = null;
            }
            this.firstFragment.stepListener = this.stateListener;
            // The button state is read from the fragment here because its input may have changed
            // while another tab was shown and its listener was detached.
            this.nextButton.setEnabled(this.firstFragment.isNextEnabled());
            this.currentFragment = this.firstFragment;
            this.nextButton.setText(R.string.next_step);
        } else if (id == R.id.second_setp) {
            this.firstTab.setVisibility(4);
            this.secondTab.setVisibility(0);
            if (this.secondFragment == null) {
                this.secondFragment = new RetrieveByEmailFragment();
            }
            if (this.firstFragment != null){
                this.firstFragment.stepListener = null;
            }
            this.secondFragment.stepListener = this.stateListener;
            this.nextButton.setEnabled(this.secondFragment.isSubmitEnabled());
            this.currentFragment = this.secondFragment;
            this.nextButton.setText(R.string.submit);
        } else {
            // Any other id leaves the current fragment, the button and the content untouched.
            return;
        }
        t transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.b(R.id.login_content, this.currentFragment, "retrive");
        transaction.c();
        this.getSupportFragmentManager().b();
    }
}
