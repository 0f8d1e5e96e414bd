/*
 * Argument type for FacePropertyModel's estimators: image settings plus boxes, ids and landmarks,
 * where faces and ids must cover faceCount entries; all start empty with faceCount 0.
 */
package com.velbeno.plugin.magicemoji.mmuFaceProperty;

import com.velbeno.plugin.magicemoji.mmuAnimoji.AvatarImageParams;
import com.velbeno.plugin.magicemoji.mmuAnimoji.FaceRect;

public final class FacePropertyInput {

    public AvatarImageParams params;

    public int faceCount = 0;

    public FaceRect[] faces;

    public int[] ids;

    public float[] landmarks;


    public FacePropertyInput() {
        params = new AvatarImageParams();
        faceCount = 0;
        faces = new FaceRect[0];

        landmarks = new float[0];
        ids = new int[0];
    }
}
