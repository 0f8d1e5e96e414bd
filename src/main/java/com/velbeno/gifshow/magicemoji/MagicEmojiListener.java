package com.velbeno.gifshow.magicemoji;

import com.velbeno.gifshow.magicemoji.model.FaceData2;

/**
 * A face filter that distorts the faces on request: requestMorph applies it to the next frame.
 */
public interface MagicEmojiListener {
    void requestMorph();

    void clearFaces();

    FaceData2[] getFaces();
}
