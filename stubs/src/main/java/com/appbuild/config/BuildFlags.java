// Stand-in for com.appbuild.config.BuildFlags, a holder of build-time constants of the app (generated,
// on no registry): this is the Mercury build (package com.kwai.mercury, as App sets it).
package com.appbuild.config;

public final class BuildFlags {
    public static final boolean isMercury = true;

    private BuildFlags() {
    }
}
