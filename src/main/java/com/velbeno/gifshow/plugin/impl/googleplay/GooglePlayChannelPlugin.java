/*
 * Declares a factory for a VK share platform bound to the given GifshowActivity, in the Google
 * Play channel plugin.
 */
package com.velbeno.gifshow.plugin.impl.googleplay;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.PluginAvailability;

public interface GooglePlayChannelPlugin extends PluginAvailability {
    SharePlatform newVkSharePlatform(GifshowActivity gifshowActivity);
}
