// Stand-in for jp.line.android.sdk.LineSdkContextManager of the LINE SDK v3 (LINE sign-in), which no
// registry serves. Sign-in is not rebuilt: nobody is signed in (see login/LineAuthManager).
package jp.line.android.sdk;

import android.content.Context;

public class LineSdkContextManager {
    private static LineSdkContext sdkContext;

    public static synchronized void initialize(Context context) {
        if (sdkContext == null) {
            sdkContext = new LineSdkContext(context.getApplicationContext());
        }
    }

    /** The context made by initialize; null before it. */
    public static synchronized LineSdkContext getSdkContext() {
        return sdkContext;
    }
}
