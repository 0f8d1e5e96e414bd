/*
 * Adds two ear points and two weights to each face that another detector has already found. On the
 * first frame it loads a native model from modelDir, and it reuses that handle on every later
 * frame. For each frame it packs every face's bounds and 101 landmark points into arrays. It
 * passes these to the native call with the frame, the mirror flag and the orientation read from
 * the sensor. It then writes the returned ear points back onto the same FaceData2 objects.
 */
package com.velbeno.plugin.magicemoji.detector;

import android.content.Context;
import android.graphics.PointF;

import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.plugin.magicemoji.sensor.OrientationSensor;
import com.velbeno.plugin.magicemoji.mmuAnimoji.JniEarLandMarkDnn;

public final class EarLandmarkDetector implements FaceResultListener {
    /**
     * Directory that must hold ear.mmux, and it must be set before the first onFacesDetected call,
     * because the handle is created only once.
     */
    public static String modelDir;
    private boolean debug = true;
    private boolean mirror;
    /**
     * This class never changes it from 270, so the native call gets rotation byte 3; any other
     * value would send 1.
     */
    private int rotation = 270;
    private long handle = 0;
    private OrientationSensor helper;

    public EarLandmarkDetector(Context context) {
        helper = new OrientationSensor(context);
    }

    private void log(String msg) {
        if (debug) {
        }
    }

    @Override
    public final void onFacesDetected(FaceData2[] objs, byte[] data, int w, int h) {
        int ori = helper.orientation;

        // Zero means no model yet: the first frame creates the handle and every later frame reuses
        // it.
        if (handle == 0) {
            handle = JniEarLandMarkDnn.initMmuLandmarksDnnModel(modelDir + "/ear.mmux");
        }
        int[][] objFaceRect = new int[objs.length][4];
        // Each row holds 101 points as interleaved pairs with y first, so point j sits in slots 2j
        // and 2j+1.
        float[][] objPointsX = new float[objs.length][101 * 2];

        for (int i = 0; i < objs.length; i++) {
            objFaceRect[i][0] = objs[i].boundsB.left;
            objFaceRect[i][1] = objs[i].boundsB.top;
            objFaceRect[i][2] = objs[i].boundsB.right;
            objFaceRect[i][3] = objs[i].boundsB.bottom;
            for (int j = 0; j < 101; j++) {
                objPointsX[i][j * 2] = objs[i].pointsI[j].y;
                objPointsX[i][j * 2 + 1] = objs[i].pointsI[j].x;
            }
        }
        // 方向2和3互换
        int orientation = ori;
        // Swaps sensor values 2 and 3 and passes 0 and 1 through; the second test reads ori, so it
        // does not undo the first.
        if (orientation == 2) {
            orientation = 3;
        }
        if (ori == 3) {
            orientation = 2;
        }
        float res[] = JniEarLandMarkDnn.calcMmuLandmarksParameter(handle, data, w, h,
                3, (byte) 1,
                (byte) (this.rotation == 270 ? 3 : 1),
                (byte) (mirror ? 1 : 0),
                (byte) orientation,
                objs.length,
                objFaceRect, objPointsX);
        log("ear 0:" + res[0] + ":" + res[1] +
                "," + res[2] + "," + rotation + "," + orientation + ","
                + mirror + ","
                + w + "," + h);

        log("ear 1:" + res[3] + ":" + res[4] +
                "," + res[5]);
        // Each face takes six floats: weight, point, weight, point. For example, i = 6 is face 1,
        // whose pointsM[1] comes from res[7] and res[8] with weight res[6]; groups past
        // objs.length are dropped.
        for (int i = 0; i < res.length; i += 3*2) {
            int idx = i / (3*2);
            if (idx >= objs.length) {
                log("res length " + res.length);
                break;
            }
            objs[idx].pointsM = new PointF[2];
            objs[idx].weights = new float[2];
            // Example with w 1280, h 720 and a pair (100, 50): x = 720 - 100 = 620, and y stays
            // 50, or becomes 1280 - 50 = 1230 when mirrored.
            if (this.mirror) {
                objs[idx].pointsM[0] = new PointF(h - res[i + 4], w - res[i + 5]);
                objs[idx].weights[0] = res[i + 3];
                objs[idx].pointsM[1] = new PointF(h - res[i + 1], w - res[i + 2]);
                objs[idx].weights[1] = res[i + 0];
            } else {
                objs[idx].pointsM[0] = new PointF(h - res[i + 4], res[i + 5]);
                objs[idx].weights[0] = res[i + 3];
                objs[idx].pointsM[1] = new PointF(h - res[i + 1], res[i + 2]);
                objs[idx].weights[1] = res[i + 0];
            }
        }
    }
}
