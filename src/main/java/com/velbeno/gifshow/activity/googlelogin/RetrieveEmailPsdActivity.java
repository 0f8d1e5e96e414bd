/*
 * Screen that asks the server to send a code to an email address. start passes the address as an
 * intent extra, and onCreate reads it back, hands it to a RetrieveEmailItemFragment placed in the
 * content area and sets up the action bar. sendEmail runs a ProgressTask that posts the Base64
 * form of that address to the API in the background and, on success, shows a message and closes
 * with RESULT_OK.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class RetrieveEmailPsdActivity extends BaseActivity {
    private AccountItemFragment fragment;

    @Bind(R.id.bm)
    KwaiActionBar mActionBar;
    String email;

    public static void start(BaseActivity activity, String email) {
        Intent intent = new Intent(activity, RetrieveEmailPsdActivity.class);
        intent.putExtra("email", email);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        ButterKnife.bind(this);

        this.mActionBar.setBarResources(R.drawable.pz, -1, R.string.tt);

        // sendEmail later sends this stored value.
        this.email = getIntent().getStringExtra("email");
        this.fragment = RetrieveEmailItemFragment.newInstance(this.email);

        getSupportFragmentManager().beginTransaction().replace(R.id.fm, this.fragment).commit();
    }

    @OnClick({R.id.fp})
    public void sendEmail() {
        new ProgressTask<Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                return sendEmailCode();
            }

            @Override
            public void onPostExecute(Boolean done) {
                super.onPostExecute(done);
                // On success it shows a toast, sets RESULT_OK and closes. On failure the
                // screen stays open.
                if (done.booleanValue()) {
                    ToastUtil.infoInPendingActivity(null, R.string.qe, new Object[0]);
                    RetrieveEmailPsdActivity.this.setResult(Activity.RESULT_OK);
                    RetrieveEmailPsdActivity.this.finish();
                }
            }

            private Boolean sendEmailCode() {
                try {
                    String encodedEmail = new org.apache.commons.codec.binary.Base64().encodeToString(RetrieveEmailPsdActivity.this.email.getBytes("UTF-8"));
                    // The response of execute is not read; reaching the next line without an
                    // exception counts as success.
                    ApiManager.getInstance().newRequest("n/user/sendemailcode").addParams(new String[]{"email", "type"}, new String[]{encodedEmail, "1"}).execute();
                    return Boolean.valueOf(true);
                } catch (Throwable e) {
                    StatLogger.logError("retrive", e);
                    showError(e);
                    return Boolean.valueOf(false);
                }
            }
        }.execute(new Void[0]);
    }

    @Override
    public String getUrl() {
        return "ks://retrivepsd/email";
    }
}
