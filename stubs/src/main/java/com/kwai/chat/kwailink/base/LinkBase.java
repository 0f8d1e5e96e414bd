// Stand-in for the KwaiLink base (com.kwai.chat.kwailink.base.LinkBase).
package com.kwai.chat.kwailink.base;

public class LinkBase {
    public static int getVersion() {
        return 0;
    }
}
