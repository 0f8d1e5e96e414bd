package com.velbeno.plugin.magicemoji;

/**
 * Called by the magic-emoji list (MagicEmojiListFragment) before it reads the faces' files: the
 * folder they live in may have been cleared while the app ran, and is made again.
 */
final class AutoSizeConfig {
    private AutoSizeConfig() {
    }

    static void refresh() {
        MagicFaceCache.getMagicFaceDir();
    }
}
