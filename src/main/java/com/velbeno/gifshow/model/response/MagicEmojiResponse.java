package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.camera.model.MagicEmoji;

import java.io.Serializable;
import java.util.List;

/**
 * The magic-face groups of one kind (video, photo, live or karaoke), each with its faces.
 */
public class MagicEmojiResponse implements Serializable {
    @SerializedName("magicFaces")
    public List<MagicEmoji> mMagicEmojis;
}
