// Stand-in for com.kwai.breakpad.NativeCrashHandler, the maker's native (breakpad) crash handler,
// which no registry serves. No native library is loaded, so no minidump is ever written into the
// directory it is given.
package com.kwai.breakpad;

import android.content.Context;

public final class NativeCrashHandler {
    private NativeCrashHandler() {
    }

    public static void init(Context context, String dumpDirectory) {
    }
}
