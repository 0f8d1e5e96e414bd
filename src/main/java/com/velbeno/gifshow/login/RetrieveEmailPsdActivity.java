/*
 * Runs password reset by email. launch passes an email in the intent, onCreate shows it through a
 * RetrieveEmailItemFragment, and the retrieve button sends it to the API's sendEmailCode. The
 * email is encoded to UTF-8 bytes and then to Base64 before sending. On success a toast is queued
 * and the screen finishes with RESULT_OK; on failure ErrorToastConsumer shows the error and the
 * loading dialog closes.
 */
package com.velbeno.gifshow.login;

import com.kwai.mercury.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.activity.googlelogin.AccountItemFragment;
import com.velbeno.gifshow.activity.googlelogin.RetrieveEmailItemFragment;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import android.app.Activity;

public class RetrieveEmailPsdActivity extends GifshowActivity {
    KwaiActionBar actionBar;
    String email;
    private AccountItemFragment loginFragment;

    /**
     * The email travels as the "email" extra and is read back in onCreate.
     */
    public static void launch(GifshowActivity activity, String email) {
        Intent intent = new Intent(activity, RetrieveEmailPsdActivity.class);
        intent.putExtra("email", email);
        activity.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_retrieve_email_pwd);

        actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        actionBar.setBarResources(R.drawable.nav_btn_back_black, -1, R.string.retrieve_by_email);
        findViewById(R.id.button_retrieve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RetrieveEmailPsdActivity acThis = RetrieveEmailPsdActivity.this;
                final LoadingDialog loadingDialog = new LoadingDialog();
                loadingDialog.setMessage(getString(R.string.processing));
                // Not cancelable, so the back button cannot close it while the request runs; only
                // the success or the error consumer dismisses it.
                loadingDialog.setCancelable(false);
                loadingDialog.show(acThis.getSupportFragmentManager(), "runner");
                try {
                    // The email's UTF-8 bytes are Base64-encoded into the first argument, and 1 is
                    // passed unchanged. The response passes through ModelDataMapper before it
                    // reaches either consumer.
                    GifshowApplication.getApiService().sendEmailCode(new org.apache.commons.codec.binary.Base64().encodeToString(acThis.email.getBytes("UTF-8")), 1).map(new ModelDataMapper()).subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object object) {
                            loadingDialog.dismiss();
                            ToastUtil.infoInPendingActivity(null, R.string.setting_send_email_success, new Object[0]);
                            acThis.setResult(Activity.RESULT_OK);
                            acThis.finish();
                        }
                    }, new ErrorToastConsumer(acThis){
                        @Override
                        public final void accept(Object object) {
                            // Every error goes through showError, which is overridden below to
                            // also close the dialog.
                            showError((Throwable) object);
                        }

                        @Override
                        public void showError(Throwable e2){
                             // The parent shows the error first, then the dialog closes.
                             super.showError(e2);
                             loadingDialog.dismiss();
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not expected to
                    // run.
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        });

        // The email is read after the click listener is set. The listener only uses it on a later
        // click, and by then it has been assigned.
        this.email = getIntent().getStringExtra("email");
        this.loginFragment = RetrieveEmailItemFragment.newInstance(this.email);
        getSupportFragmentManager().beginTransaction().replace(R.id.login_content, this.loginFragment).commitAllowingStateLoss();

	}
	
	@Override
	public final String getUrl() {
        return "ks://retrivepsd/email";
    }
}
