/*
 * Maps a platform name, compared in lower case, to a newly built login platform or share adapter;
 * no instance is cached. The Facebook and Google login platforms and every share adapter are
 * constructed here, while the Line and Sina login platforms come from the AuthorizePlugin that
 * PluginLoader returns.
 */
package com.velbeno.gifshow.share;

import android.content.Context;

import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.authorize.AuthorizePlugin;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.share.login.GooglePlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.share.remote.LineShareAdapter;
import com.velbeno.gifshow.share.remote.YoutubeAdapter;

/**
 * Makes the login and share adapters by platform name; a name that no platform of this build
 * answers to gives null.
 */
public final class ShareRegistry {
    private ShareRegistry() {
    }

    public static LoginPlatform newLoginAdapter(String name, Context context) {
        // A null name is answered first because calling toLowerCase on it would throw.
        if (name == null) {
            return null;
        }
        switch (name.toLowerCase()) {
            case "facebook":
                return new FacebookPlatform(context);
            case "google":
                return new GooglePlatform(context);
            case "line":
                return PluginLoader.getPlugin(AuthorizePlugin.class).newLineLoginPlatform(context);
            case "sina":
            // Both Sina names give the same Sina Weibo platform.
            case "sina2.0":
                return PluginLoader.getPlugin(AuthorizePlugin.class).newSinaWeiboLoginPlatform(context);
            default:
                return null;
        }
    }

    public static ShareAdapter newShareAdapter(String name, Context context) {
        if (name == null) {
            return null;
        }
        switch (name.toLowerCase()) {
            case "gifshow":
                return new GifshowAdapter(context);
            // Line is in both maps, but its share adapter is built directly rather than through
            // the plugin.
            case "line":
                return new LineShareAdapter(context);
            case "youtube":
                return new YoutubeAdapter(context);
            default:
                return null;
        }
    }
}
