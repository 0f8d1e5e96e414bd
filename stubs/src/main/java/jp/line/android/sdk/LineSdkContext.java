// Stand-in for jp.line.android.sdk.LineSdkContext of the LINE SDK v3, which no registry serves: the
// context made by LineSdkContextManager.initialize, holding the login manager.
package jp.line.android.sdk;

import android.content.Context;

import jp.line.android.sdk.login.LineAuthManager;

public class LineSdkContext {
    private final Context context;
    private final LineAuthManager authManager = new LineAuthManager();

    LineSdkContext(Context context) {
        this.context = context;
    }

    public LineAuthManager getAuthManager() {
        return authManager;
    }
}
