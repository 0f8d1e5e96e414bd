// Stand-in for com.build.flags.BuildFlags, a holder of build-time constants of the app (generated, on no
// registry): Umeng analytics is on, as the build holds the Umeng SDK and a Umeng app key for each Country.
package com.build.flags;

public final class BuildFlags {
    public static final boolean umengEnabled = true;

    private BuildFlags() {
    }
}
