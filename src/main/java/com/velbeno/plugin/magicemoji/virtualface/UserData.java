package com.velbeno.plugin.magicemoji.virtualface;

/**
 * One frame's faces as the 3D renderer takes them: preview size, face count, offset, and the
 * landmark, scale and extra points as flat int arrays (x, y pairs).
 */
public class UserData {
    public final int mWidth;
    public final int mHeight;
    public final int mFaceCount;
    public final float mOffsetX;
    public final float mOffsetY;
    public final int[] mPoints;
    public final int[] mScales;
    public final int[] mContourPoints;
    public final int[] mExtraPoints;
    public int mTimestamp;

    public UserData(int width, int height, int faceCount, float offsetX, float offsetY, int[] points,
                    int[] scales, int[] contourPoints, int[] extraPoints) {
        mWidth = width;
        mHeight = height;
        mFaceCount = faceCount;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mPoints = points;
        mScales = scales;
        mContourPoints = contourPoints;
        mExtraPoints = extraPoints;
    }
}
