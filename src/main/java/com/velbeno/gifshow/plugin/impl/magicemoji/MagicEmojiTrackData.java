/*
 * Locates magic emoji track data files under ResourceManager's MAGIC_EMOJI_TRACK_DATA category and
 * reports whether they are all present.
 */
package com.velbeno.gifshow.plugin.impl.magicemoji;

import com.velbeno.gifshow.util.resource.ResourceManager;

import java.io.File;

public final class MagicEmojiTrackData {
    public static File getTrackDataFile() {
        return ResourceManager.getFile(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA, "facepp_track_data.dat");
    }

    public static File getStdFaceFile() {
        return ResourceManager.getFile(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA, "/VF/Resource/stdface");
    }

    public static boolean isTrackDataReady() {
        // Returns true only if all four files exist. The && chain stops at the first missing file,
        // so the files after it are not checked.
        return getTrackDataFile().exists() && getStdFaceFile().exists() && ResourceManager.getFile(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA, "/VF/KSModelMatting01.model").exists() && ResourceManager.getFile(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA, "/VF/KSModelHair01.model").exists();
    }
}
