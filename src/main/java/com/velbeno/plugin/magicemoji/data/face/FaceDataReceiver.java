package com.velbeno.plugin.magicemoji.data.face;

import com.velbeno.gifshow.magicemoji.model.FaceData2;

/**
 * Takes the faces found in each camera frame.
 */
public interface FaceDataReceiver {
    void setFaces(FaceData2[] faces);

    void applyFaces(FaceData2[] faces);
}
