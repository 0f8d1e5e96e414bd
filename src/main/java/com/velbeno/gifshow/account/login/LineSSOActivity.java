/*
 * Signs in with the LINE SDK and reports the outcome as the activity result. onCreate starts the
 * SDK's login and attaches a LoginListener. On success, loginComplete saves the access token,
 * expiry and mid through LineLoginSaver and finishes with RESULT_OK. A cancelled login gets a
 * cancel toast and an SSOCancelException. Any other progress value becomes an
 * SSOLoginFailedException together with a failure alert.
 */
package com.velbeno.gifshow.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.login.SSOCancelException;
import com.velbeno.gifshow.activity.login.SSOLoginFailedException;
import com.velbeno.gifshow.util.ToastUtil;

import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;

public class LineSSOActivity extends GifshowActivity {

    final class LoginListener implements LineLoginFutureListener {
        LoginListener() {
        }

        @Override
        public final void loginComplete(LineLoginFuture future) {
            SSOLoginFailedException loginFailedException;
            // Only SUCCESS and CANCELED have their own branches; every other progress value is
            // treated as a failure.
            switch (future.getProgress()) {
                case SUCCESS:
                    jp.line.android.sdk.model.AccessToken result = future.getAccessToken();
                    LineSSOActivity activity = LineSSOActivity.this;
                    new LineLoginSaver(activity).saveToken(result.accessToken, result.expire, result.mid);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                case CANCELED:
                    ToastUtil.infoInPendingActivity(null, R.string.cancel, new Object[0]);
                    LineSSOActivity.this.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
                    LineSSOActivity.this.finish();
                    break;
                // The progress value goes into the exception message, so the caller can see which
                // non-success state ended the login.
                default:
                    loginFailedException = new SSOLoginFailedException("Line Login Failed " + future.getProgress());
                    ToastUtil.alertInPendingActivity(null, R.string.login_failed_message, getString(R.string.try_later));
                    setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", loginFailedException));
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login starts as soon as the activity is created, and the listener is the only place that
        // finishes it.
        LineSdkContextManager.getSdkContext().getAuthManager().login(this).addFutureListener(new LoginListener());
    }

    @Override
    public final String getUrl() {
        return "ks://linesso";
    }
}
