package com.velbeno.gifshow.magicemoji.callback;

import com.velbeno.gifshow.magicemoji.model.FaceData2;

/**
 * Told the result of running face detection over a still image: the image's bytes and the faces
 * found (none when the array is null or empty).
 */
public interface EmojiImageCallback {
  void onResult(byte[] bytes, FaceData2[] faces);
}
