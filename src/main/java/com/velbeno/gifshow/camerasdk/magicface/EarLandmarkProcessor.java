/*
 * Runs a native ear landmark model on a camera frame and attaches two ear points with weights to
 * each face. The model is loaded from earModelPath on the first detection and kept as a native
 * handle until release frees it. Face rectangles and 101 landmarks are scaled to pixels and passed
 * in with rotation and mirror flags. The output is read back six floats per face. setMirrored
 * keeps this object and its detector in step, and release must come last because detectEars reads
 * the detector that release clears.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.plugin.magicemoji.detector.EarDetector;
import com.velbeno.plugin.magicemoji.mmuAnimoji.JniEarLandMarkDnn;

/**
 * 耳朵识别
 */
public final class EarLandmarkProcessor {

    private EarDetector landmarkDetector;
    /**
     * Native model handle, where 0 means no model is loaded.
     */
    private long earModelHandle = 0;
    private boolean mirrored = true;
    /**
     * Rotation in degrees. The model call only tells 270 apart from every other value.
     */
    int rotation = 270;
    String earModelPath;

    EarLandmarkProcessor(Context context) {
        this.landmarkDetector = new EarDetector(context);
    }

    final void detectEars(FaceData2[] faces, byte[] data, int width, int height) {
        // Nothing runs without faces or without a model directory.
        if (faces == null || faces.length == 0 || TextUtils.isEmpty(this.earModelPath)) {
            return;
        }

        // Only the first face is checked. If it already has ear points, the whole frame is treated
        // as done.
        if (faces[0].pointsM != null) {
            // 耳部信息已计算过则跳过
            return;
        }

        // From landmarkDetector.
        final int orientation = this.landmarkDetector.orientation;

        if (this.earModelHandle == 0) {
            this.earModelHandle = JniEarLandMarkDnn.initMmuLandmarksDnnModel(this.earModelPath + "/ear.mmux");
        }

        // Each face gives a pixel rectangle (left, top, right, bottom) and 202 floats, two for
        // each of its first 101 pointsJ entries, so every face needs at least 101. For example,
        // region.left 0.25 with width 720 gives 180.
        int[][] rectForEarsInt = new int[faces.length][4];
        float[][] landmarkForEars = new float[faces.length][202];
        for (int i = 0; i < faces.length; i++) {

            RectF faceRect = faces[i].region;
            rectForEarsInt[i][0] = (int) (faceRect.left * width);
            rectForEarsInt[i][1] = (int) (faceRect.top * height);
            rectForEarsInt[i][2] = (int) (faceRect.right * width);
            rectForEarsInt[i][3] = (int) (faceRect.bottom * height);

            for (int j = 0; j < 101; j += 1) {
                // Each landmark is stored y first (scaled by height), then x (scaled by width).
                landmarkForEars[i][2 * j] = faces[i].pointsJ[j].y * height;
                landmarkForEars[i][2 * j + 1] = faces[i].pointsJ[j].x * width;
            }
        }

        // 2 和 3 互换，其余原样传入
        byte rotationDegInner = (byte) orientation;
        if (orientation == 3) {
            rotationDegInner = 2;
        } else if (orientation == 2) {
            rotationDegInner = 3;
        }

        // 3 for a rotation of 270, and 1 for any other value.
        byte rotationDeg = (byte) (this.rotation == 270 ? 3 : 1);
        float[] outputData = JniEarLandMarkDnn.calcMmuLandmarksParameter(this.earModelHandle, data, width, height,
                3, (byte) 1, rotationDeg, (byte) (this.mirrored ? 1 : 0), rotationDegInner, faces.length,
                rectForEarsInt, landmarkForEars);

        int index = 0;
        // The i + 5 bound drops a trailing group shorter than six floats. Groups beyond the number
        // of faces are ignored, and faces without a group keep null ear points.
        for (int i = 0; i + 5 < outputData.length; i += 6) {
            index = i / 6;
            if (index >= faces.length) {
                return;
            }
            // Point 0 comes from floats 4 and 5 of the group with the weight in float 3. Point 1
            // comes from floats 1 and 2 with the weight in float 0.
            faces[index].pointsM = new PointF[2];
            faces[index].weights = new float[2];
            // x is height minus the model value. With mirroring on, y is also flipped against
            // width. For example, with height 1280, width 720 and values 400 and 300, the point is
            // (880, 300) unmirrored and (880, 420) mirrored.
            if (!mirrored) {
                faces[index].pointsM[0] = new PointF(height - (outputData[i + 4]), outputData[i + 5]);
                faces[index].weights[0] = outputData[i + 3];
                faces[index].pointsM[1] = new PointF(height - (outputData[i + 1]), outputData[i + 2]);
                faces[index].weights[1] = outputData[i];
            } else {
                faces[index].pointsM[0] = new PointF(height - (outputData[i + 4]), width - (outputData[i + 5]));
                faces[index].weights[0] = outputData[i + 3];
                faces[index].pointsM[1] = new PointF(height - (outputData[i + 1]), width - (outputData[i + 2]));
                faces[index].weights[1] = outputData[i];
            }

        }
    }

    final void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        this.landmarkDetector.mirrored = mirrored;
    }

    /**
     * A second call does nothing, because the handle is zeroed and the detector reference cleared.
     */
    final void release() {
        if (this.earModelHandle != 0) {
            JniEarLandMarkDnn.cleanMmuLandmarksDnnModel(earModelHandle);
            this.earModelHandle = 0;
        }

        if (landmarkDetector != null) {
            this.landmarkDetector.release();
            this.landmarkDetector = null;
        }
    }
}
