/*
 * Declares the relighting native functions from mmu_lib, loaded at class initialisation: init
 * returns an instance handle, setImage and setFaces feed it resource images and per-frame faces,
 * render takes that handle and a face-data handle, and clean frees it.
 */
package com.velbeno.plugin.magicemoji.mmuRelight3D;

import java.nio.ByteBuffer;

public class JniRelighting3D {

    public static native void clean(long cmrInst);

    public static native long init(String modelPath);

    public static native int render(long cmrInst, long cmrFaceDataInst, int height, int width, int nTextId, int nTextUnitBase);

    public static native long setFaces(long cmrInst, byte[] imgData, int inWidth, int inHeight, int nNumChannel, byte nDataType, byte nRotate, byte nFlip, double dCaptureTime, int nFaceNum, int[] pRectLeft, int[] pRectTop, int[] pRectRight, int[] pRectBottom, int[] pFaceID, float[] pFacialPoint);

    public static native void setImage(long cmrInst, String imgPath, int width, int height, int nChannel, ByteBuffer dataBuf);

    static {
        System.loadLibrary("mmu_lib");
    }

}
