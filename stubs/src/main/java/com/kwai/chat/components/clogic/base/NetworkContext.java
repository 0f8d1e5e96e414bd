// Stand-in for the IM SDK's holder of the application context (com.kwai.chat.components.clogic.base.NetworkContext).
package com.kwai.chat.components.clogic.base;

import android.content.Context;

public class NetworkContext {
    private static Context context;

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
