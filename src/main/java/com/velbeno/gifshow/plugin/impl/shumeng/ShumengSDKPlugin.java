/*
 * Plugin contract to init the SDK, report whether init is still running, and fetch an IUID
 * asynchronously.
 */
package com.velbeno.gifshow.plugin.impl.shumeng;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.plugin.impl.PluginBase;

public interface ShumengSDKPlugin extends PluginBase {
    void asyncFetchIUID(GifshowApplication gifshowApp);

    void init();

    boolean isInitiating();
}
