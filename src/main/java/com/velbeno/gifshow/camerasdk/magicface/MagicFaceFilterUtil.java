/*
 * Turns camera face detection results into FaceData2 records for the magic face filters, and packs
 * float arrays into direct buffers. The public transformFaces caps the face count and converts
 * each face in turn. The private overload scales rectangles to pixels, converts pose angles to
 * degrees, and builds three landmark arrays in different coordinate forms.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.kwai.camerasdk.models.FaceData;
import com.kwai.camerasdk.models.Point;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.utility.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public final class MagicFaceFilterUtil {
    /**
     * Returns null when the list is null or empty, or when maxFaceCount is 0. Otherwise the array
     * length is the smaller of the list size and maxFaceCount: 5 faces with a cap of 3 give 3
     * entries, and 2 faces give 2. A null input face leaves its slot null.
     */
    public static FaceData2[] transformFaces(List<FaceData> faces, boolean faceRevert, int frameHeight, int frameWidth, int maxFaceCount) {
        FaceData2[] result = null;
        if (faces != null && faces.size() != 0) {
            if (maxFaceCount  == 0) {
                Log.e("MagicFaceFilterUtil", "transFormFaces: maxFaceCount is 0");
                return result;
            } else {
                if (faces.size() <= maxFaceCount) {
                    maxFaceCount = faces.size();
                }
                result = new FaceData2[maxFaceCount];

                for (int i = 0; i < maxFaceCount; ++i) {
                    FaceData fd = faces.get(i);
                    if (fd == null) {
                        Log.e("MagicFaceFilterUtil", "transFormFaces: cant get face ");
                    } else {
                        // This method takes height before width and the overload takes width
                        // before height. Each is passed by name, so the values line up.
                        FaceData2 convertData = transformFaces(fd, faceRevert, frameWidth, frameHeight);
                        if (convertData == null) {
                            Log.e("MagicFaceFilterUtil", "transFormFaces: cant transform face " + i);
                        } else {
                            result[i] = convertData;
                        }
                    }
                }
            }
        } else {
            Log.a("MagicFaceFilterUtil", "transFormFaces: cant get faces ");
        }

        return result;
    }


    private static FaceData2 transformFaces(FaceData faceData, boolean faceRevert, int frameWidth, int frameHeight) {

        if (faceData == null) {
            return null;
        }

        FaceData2 fd = new FaceData2();
        fd.boundsA = new Rect();
        // boundsA is getRect scaled to pixels, with top and bottom by frame height and left and
        // right by frame width.
        fd.boundsA.bottom = (int) (faceData.getRect().getBottom() * frameHeight);
        fd.boundsA.left = (int) (faceData.getRect().getLeft() * frameWidth);
        fd.boundsA.top = (int) (faceData.getRect().getTop() * frameHeight);
        fd.boundsA.right = (int) (faceData.getRect().getRight() * frameWidth);

        // region keeps getOriginalRect unscaled.
        fd.region = new RectF();
        fd.region.bottom = faceData.getOriginalRect().getBottom();
        fd.region.left = faceData.getOriginalRect().getLeft();
        fd.region.top = faceData.getOriginalRect().getTop();
        fd.region.right = faceData.getOriginalRect().getRight();

        // 同 region 在原始帧的位置
        fd.boundsB = new Rect();
        fd.boundsB.bottom = (int) (faceData.getOriginalRect().getBottom() * frameHeight);
        fd.boundsB.left = (int) (faceData.getOriginalRect().getLeft() * frameWidth);
        fd.boundsB.top = (int) (faceData.getOriginalRect().getTop() * frameHeight);
        fd.boundsB.right = (int) (faceData.getOriginalRect().getRight() * frameWidth);

        // angleG 绕y轴， scaleH 绕x轴
        fd.angleG = (float) Math.toDegrees(faceData.getPose().getYaw());
        // Pitch is negated before conversion, and roll goes into scoreF. Math.toDegrees treats
        // every pose value as radians.
        fd.scaleH = (float) Math.toDegrees(-faceData.getPose().getPitch());
        fd.scoreF = (float) Math.toDegrees(faceData.getPose().getRoll());
        // The track id is cut down to int and kept in faceCount.
        fd.faceCount = ((int) faceData.getTrackId());
        Log.a("MagicFaceFilterUtil", "transformFace() roll= " + faceData.getPose().getRoll() + " fd.mRotation = [" + fd.scoreF + "]");
        List<Point> pointsList = faceData.getLandmark().getPointsList();
        fd.pointsI = new PointF[pointsList.size()];
        fd.points = new PointF[pointsList.size()];
        fd.pointsJ = new PointF[pointsList.size()];

        // points holds X scaled by height and Y by width. pointsI swaps them and flips X. pointsJ
        // does the same in normalized units, and also flips Y when faceRevert is set. For example,
        // (0.25, 0.4) in a 720 by 1280 frame gives points (320, 288). Without revert, pointsI is
        // (288, 960) and pointsJ is (0.4, 0.75). With revert, they are (432, 960) and (0.6, 0.75).
        for (int i = 0; i < pointsList.size(); i++) {
            float x = pointsList.get(i).getX() * frameHeight;
            float y = pointsList.get(i).getY() * frameWidth;
            fd.points[i] = new PointF(x, y);
            if (faceRevert) {
                fd.pointsI[i] = new PointF(frameWidth - y, frameHeight - x);
                fd.pointsJ[i] = new PointF(1.0f - pointsList.get(i).getY(), 1.0f - pointsList.get(i).getX());
            } else {
                fd.pointsI[i] = new PointF(y, frameHeight - x);
                fd.pointsJ[i] = new PointF(pointsList.get(i).getY(), 1.0f - pointsList.get(i).getX());
            }
        }

        // The log reads landmark 99, so the list must hold at least 100 points.
        Log.a("MagicFaceFilterUtil", "transformFace: x=" + faceData.getLandmark().getPoints(99).getX() + " y="
                + faceData.getLandmark().getPoints(99).getY() + " fd.mRect.bottom=" + fd.boundsA.bottom
                + " fd.mRotation =" + fd.scoreF + " vs points.x=" + fd.points[99].x + " y=" + fd.points[99].y
                + " RawPoints.x=" + fd.pointsI[99].x + " y=" + fd.pointsI[99].y);

        return fd;
    }

    /**
     * Four bytes per float in native byte order, as OpenGL expects. The position is reset to 0 so
     * readers start at the first value. For example, 8 floats take 32 bytes.
     */
    public static FloatBuffer toFloatBuffer(float[] array) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(array.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(array);
        floatBuffer.position(0);
        return floatBuffer;
    }

}
