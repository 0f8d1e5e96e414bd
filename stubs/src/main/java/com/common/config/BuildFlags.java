// Stand-in for com.common.config.BuildFlags, a holder of build-time constants of the app (generated, on
// no registry): the Baidu map SDK is off (isDisabled), as the build does not hold it (the code names it
// only by a string, through reflection).
package com.common.config;

public final class BuildFlags {
    public static final boolean isDisabled = true;

    private BuildFlags() {
    }
}
