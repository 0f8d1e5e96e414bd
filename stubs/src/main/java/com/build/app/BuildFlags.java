// Stand-in for com.build.app.BuildFlags, a holder of build-time constants of the app (generated, on no
// registry): the nearby map is off, as the build has no MapPlugin (neither the Baidu nor the Google one).
package com.build.app;

public final class BuildFlags {
    public static final boolean nearbyMapDisabled = true;

    private BuildFlags() {
    }
}
