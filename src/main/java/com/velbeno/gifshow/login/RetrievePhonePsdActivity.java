/*
 * Runs password reset by phone. onCreate places a RetrievePhoneItemFragment holding the phone,
 * country, verification code and new password, and the retrieve button calls resetPassword.
 * resetPassword reads the form, asks the fragment's isValid, and only then sends
 * LoginManager.resetMobile. Success queues a tip for NewHomeActivity and finishes with RESULT_OK,
 * which is what the caller's callback checks.
 */
package com.velbeno.gifshow.login;

import com.kwai.mercury.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.activity.googlelogin.AccountItemFragment;
import com.velbeno.gifshow.activity.googlelogin.Callback;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.activity.googlelogin.RetrievePhoneItemFragment;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

import io.reactivex.functions.Consumer;
import android.app.Activity;

public class RetrievePhonePsdActivity extends GifshowActivity {
    KwaiActionBar actionBar;
    private AccountItemFragment fragment;
    /**
     * Handed to isValid so that the fragment can run resetPassword again by itself.
     */
    private final Callback stepCallback = new Callback() {
        @Override
        public final void onAction() {
            resetPassword();
        }
    };

    public static void launchForResult(GifshowActivity activity,GifshowActivity.ActivityResultListener callback) {
        Intent intent = new Intent(activity, RetrievePhonePsdActivity.class);
        // Request code 1 tags this screen's result for the caller's callback.
        activity.startActivityForCallback(intent, 1, callback);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_retrieve_phone_psd); 

        actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        actionBar.setBarResources(R.drawable.nav_btn_back_black, -1, R.string.retrieve_by_phone);

        findViewById(R.id.button_retrieve_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        this.fragment = new RetrievePhoneItemFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.login_content, this.fragment).commitAllowingStateLoss();

	}

    public final void resetPassword() {
        try {
            // collectInput throws IllegalInfoException for rejected input. The catch turns its
            // message into a toast and nothing is sent.
            Bundle args = this.fragment.collectInput();

            final String phone = args.getString("phone");

            final String password = args.getString("password");

            final String countryCode = args.getString("country_code");

            final String countryName = args.getString("country_name");

            final String countryFlagImageResName = args.getString("country_flag_name");

            final String code = args.getString("verify_code");

            // Nothing is sent unless isValid() returns true. Its callback's onNext calls
            // resetPassword again, which re-reads the form and submits anew.
            if (this.fragment.isValid(this.stepCallback)) {
                final LoadingDialog loadingDialog = new LoadingDialog();
                loadingDialog.setMessage(getString(R.string.processing));
                loadingDialog.show(getSupportFragmentManager(), "runner");

                // Sent in the order country code, phone, verification code, new password.
                new LoginManager().resetMobile(countryCode, phone, code, password).subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object loginUserResponse) {
                        loadingDialog.dismiss();
                        // NewHomeActivity is named as the place where the tip is shown, because
                        // this screen finishes right after.
                        ToastUtil.notifyInPendingActivity(NewHomeActivity.class, R.string.reset_psd_tip, new Object[0]);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } , new ErrorToastConsumer(){
                     @Override
                     public final void accept(Object object) {
                        showError((Throwable) object);
                     }

                     @Override
                     public void showError(Throwable e2){
                         // Here the dialog closes before the parent shows the error, the reverse
                         // of the email screen's order.
                         loadingDialog.dismiss();
                         super.showError(e2);
                     }
                });
            }
        } catch (IllegalInfoException ex) {
            ToastUtil.info(ex.getMessage());
        }
    }
	
	@Override
	public final String getUrl() {
        return "ks://retrivepsd/phone";
    }
}
