package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.camera.model.MagicEmoji;

import java.util.List;

/**
 * All kinds of magic faces in one answer. translate() wraps each kind's groups into its own
 * MagicEmojiResponse, the form the per-kind caches keep. mIsFromNetwork is false for one read back
 * from the disk cache.
 */
public class MagicEmojiUnionResponse extends ActionResponse {
    @SerializedName("magicFaces")
    public List<MagicEmoji> mMagicFaces;

    @SerializedName("photoMagicFaces")
    public List<MagicEmoji> mPhotoMagicFaces;

    @SerializedName("liveMagicFaces")
    public List<MagicEmoji> mLiveMagicFaces;

    @SerializedName("ktvMagicFaces")
    public List<MagicEmoji> mKaraokeMagicFaces;

    public MagicEmojiResponse mMagicEmojiResponse;
    public MagicEmojiResponse mPhotoMagicEmojiResponse;
    public MagicEmojiResponse mLiveMagicEmojiResponse;
    public MagicEmojiResponse mKaraokeMagicEmojiResponse;
    public transient boolean mIsFromNetwork = true;

    public void translate() {
        mMagicEmojiResponse = wrap(mMagicEmojiResponse, mMagicFaces);
        mPhotoMagicEmojiResponse = wrap(mPhotoMagicEmojiResponse, mPhotoMagicFaces);
        mLiveMagicEmojiResponse = wrap(mLiveMagicEmojiResponse, mLiveMagicFaces);
        mKaraokeMagicEmojiResponse = wrap(mKaraokeMagicEmojiResponse, mKaraokeMagicFaces);
    }

    private static MagicEmojiResponse wrap(MagicEmojiResponse response, List<MagicEmoji> groups) {
        if (response == null) {
            response = new MagicEmojiResponse();
        }
        if (groups != null) {
            response.mMagicEmojis = groups;
        }
        return response;
    }
}
