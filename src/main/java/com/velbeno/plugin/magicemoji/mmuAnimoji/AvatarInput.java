/*
 * Bundles a frame's image settings with per-face boxes, ids and landmarks; by default faceCount is
 * 0 and every array is empty.
 */
package com.velbeno.plugin.magicemoji.mmuAnimoji;

public final class AvatarInput {

    public AvatarImageParams params;
    public int faceCount;
    public FaceRect[] faces;

    public int[] ids;

    public float[] landmarks;

    public AvatarInput() {
        params = new AvatarImageParams();
        faceCount = 0;
        faces = new FaceRect[0];
        ids = new int[0];
        landmarks = new float[0];
    }

}
