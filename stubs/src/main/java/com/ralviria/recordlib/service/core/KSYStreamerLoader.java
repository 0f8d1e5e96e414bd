// Stand-in for the streamer SDK's native-library loader (KSYStreamerLoader), which this tree does
// not hold and no registry serves. The SDK's JNI libraries are not shipped, so init only records
// the application context for the streamer classes.
package com.ralviria.recordlib.service.core;

import android.content.Context;

public final class KSYStreamerLoader {
    private static Context appContext;

    private KSYStreamerLoader() {}

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
