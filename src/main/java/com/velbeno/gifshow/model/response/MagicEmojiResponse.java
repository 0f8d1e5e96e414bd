package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.camera.model.MagicEmoji;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The magic-face groups of one kind (video, photo, live or karaoke), each with its faces.
 */
public class MagicEmojiResponse implements Serializable {
    @SerializedName("magicFaces")
    public List<MagicEmoji> mMagicEmojis;

    /** A deep copy: the groups and their faces are copied, so callers may change them. */
    @Override
    public MagicEmojiResponse clone() {
        MagicEmojiResponse copy = new MagicEmojiResponse();
        if (mMagicEmojis != null) {
            copy.mMagicEmojis = new ArrayList<>();
            for (MagicEmoji emoji : mMagicEmojis) {
                copy.mMagicEmojis.add(emoji.magicFaces != null ? emoji.deepCopy() : emoji);
            }
        }
        return copy;
    }
}
