/*
 * Declares the single entry point that opens the GIF maker from a GifshowActivity.
 */
package com.velbeno.gifshow.plugin.impl.gifmaker;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.PluginAvailability;

public interface GifmakerPlugin extends PluginAvailability {
    void startGifMakerActivity(GifshowActivity gifshowActivity);
}
