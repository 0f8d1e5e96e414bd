package com.velbeno.gifshow.activity.record.mode;

import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;

/**
 * The camera's recording mode.
 */
public final class RecordModeUtils {
    private RecordModeUtils() {
    }

    /**
     * The simple camera (no magic faces, no beautify) is the one left where the magic-emoji
     * plugin is not available on the device.
     */
    public static boolean isSimpleMode() {
        return !PluginLoader.getPlugin(MagicEmojiPlugin.class).isAvailable();
    }
}
