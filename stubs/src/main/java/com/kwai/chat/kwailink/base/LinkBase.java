// Stand-in for the KwaiLink base (com.kwai.chat.kwailink.base.LinkBase): the long link is never
// started in this build, so there is no link config.
package com.kwai.chat.kwailink.base;

import java.io.File;

public class LinkBase {
    public static int getVersion() {
        return 0;
    }

    public static LinkConfig getConfig() {
        return null;
    }

    public static class LinkConfig {
        public File logDir;
    }
}
