// Stand-in for jp.line.android.sdk.login.LineAuthManager of the LINE SDK v3 (LINE sign-in), which no
// registry serves. Sign-in is not rebuilt: the LINE app is not reached, so every login ends as FAILED.
package jp.line.android.sdk.login;

import android.app.Activity;

public class LineAuthManager {
    /** Starts a login from the activity; without the LINE app it fails. */
    public LineLoginFuture login(Activity activity) {
        LineLoginFuture future = new LineLoginFuture();
        future.finish(LineLoginFuture.ProgressOfLogin.FAILED, null);
        return future;
    }
}
