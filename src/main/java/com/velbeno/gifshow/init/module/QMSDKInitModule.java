/*
 * Initialises the QM plugin's SDK as soon as the application context is attached, without calling
 * the superclass hook.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.qmsdk.QMPlugin;

public class QMSDKInitModule extends AppInitTask {
    @Override
    public final void onAttachContext(GifshowApplication app) {
        PluginLoader.getPlugin(QMPlugin.class).initQMSDK();
    }
}
