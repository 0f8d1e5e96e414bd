// Stand-in for jp.line.android.sdk.LineSdkContextManager of the LINE SDK v3 (LINE sign-in), which no
// registry serves. Sign-in is not rebuilt: the LINE app is not reached, so every login ends as FAILED
// and nobody is signed in.
package jp.line.android.sdk;

import android.app.Activity;
import android.content.Context;

import jp.line.android.sdk.login.LineLoginFuture;

public class LineSdkContextManager {
    private static SdkContext sdkContext;

    public static synchronized void initialize(Context context) {
        if (sdkContext == null) {
            sdkContext = new SdkContext(context.getApplicationContext());
        }
    }

    /** The context made by initialize; null before it. */
    public static synchronized SdkContext getSdkContext() {
        return sdkContext;
    }

    public static class SdkContext {
        private final Context context;
        private final LoginManager loginManager = new LoginManager();

        SdkContext(Context context) {
            this.context = context;
        }

        /** The login manager. */
        public LoginManager c() {
            return loginManager;
        }
    }

    public static class LoginManager {
        /** Starts a login from the activity; without the LINE app it fails. */
        public LineLoginFuture a(Activity activity) {
            LineLoginFuture future = new LineLoginFuture();
            future.finish(LineLoginFuture.Status.FAILED, null);
            return future;
        }
    }
}
