/*
 * Checks facial landmark data against expression codes and against pose and ratio limits. Codes 1
 * to 6 copy the landmark points into separate x and y float arrays and pass them to a native
 * detector from the expression-detect library, loaded when the class initialises. Codes 7 and 8
 * compare face.scaleH with fixed thresholds. filterExpressions keeps the codes a face matches, and
 * matchesExpressionRange checks angleG, scoreF and scaleH against an Expression's ranges, plus
 * mouth and eye ratios computed from fixed landmark indices.
 */
package com.velbeno.gifshow.magicemoji.expressiondetect;

import android.graphics.PointF;

import com.velbeno.gifshow.magicemoji.model.FaceData2;

import java.util.ArrayList;

public class ExpressionDetect
{
    /**
     * Reads exactly the first seven entries of codes, so the array needs at least seven. Matches
     * keep their input order and duplicates are kept, e.g. codes starting {1, 5, 7} with only 5
     * matching give {5}.
     */
    public static int[] filterExpressions(final FaceData2 face, final int[] codes) {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < 7; ++i) {
            if (matchesExpressionCode(face, codes[i])) {
                list.add(new Integer(codes[i]));
            }
        }
        final int[] result = new int[list.size()];
        for (int j = 0; j < result.length; ++j) {
            result[j] = list.get(j);
        }
        return result;
    }

    /**
     * Codes 1, 2 and 3 each call this separately and match only when the native result equals
     * their own number.
     */
    private static int detectBlink(final PointF[] points) {
        final float[] xs = new float[points.length];
        final float[] ys = new float[points.length];
        for (int i = 0; i < points.length; ++i) {
            xs[i] = points[i].x;
            ys[i] = points[i].y;
        }
        return nativeDetectBlink(xs, ys, points.length);
    }

    public static boolean matchesExpressionCode(final FaceData2 face, final int code) {
        final PointF[] points = face.points;
        switch (code) {
            // Unknown codes, including 0 and anything above 8, never match.
            default: {
                return false;
            }
            case 1: {
                if (detectBlink(points) == 1) {
                    return true;
                }
                break;
            }
            case 2: {
                if (detectBlink(points) == 2) {
                    return true;
                }
                break;
            }
            case 3: {
                if (detectBlink(points) == 3) {
                    return true;
                }
                break;
            }
            case 5: {
                final float[] xs = new float[points.length];
                final float[] ys = new float[points.length];
                for (int j = 0; j < points.length; ++j) {
                    xs[j] = points[j].x;
                    ys[j] = points[j].y;
                }
                return nativeDetectOpenMouth(xs, ys, points.length) == 1;
            }
            case 4: {
                final float[] xs = new float[points.length];
                final float[] ys = new float[points.length];
                for (int k = 0; k < points.length; ++k) {
                    xs[k] = points[k].x;
                    ys[k] = points[k].y;
                }
                return nativeDetectEnlarge(xs, ys, points.length) == 1;
            }
            case 6: {
                final float[] xs = new float[points.length];
                final float[] ys = new float[points.length];
                for (int l = 0; l < points.length; ++l) {
                    xs[l] = points[l].x;
                    ys[l] = points[l].y;
                }
                return nativeDetectForwardMouth(xs, ys, points.length) == 1;
            }
            case 7: {
                // Code 7 matches when scaleH is -10 or below and code 8 when it is 8 or above,
                // both only when the face has points; e.g. scaleH -12 matches 7 but not 8.
                final float pitch = face.scaleH;
                if (points == null || points.length == 0) {
                    break;
                }
                if (pitch <= -10.0f) {
                    return true;
                }
                break;
            }
            case 8: {
                final float pitch = face.scaleH;
                if (points == null || points.length == 0) {
                    break;
                }
                if (pitch >= 8.0f) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    public static boolean matchesExpressionRange(final Expression expression, final FaceData2 face) {
        if (face == null || expression == null) {
            return false;
        }
        // Each range applies only when it has at least two entries, read as an inclusive min and
        // max; e.g. yawRange {-15, 15} rejects angleG 20.
        if (expression.yawRange != null && expression.yawRange.length >= 2) {
            if (face.angleG < expression.yawRange[0] || face.angleG > expression.yawRange[1]) {
                return false;
            }
        }
        if (expression.rollRange != null && expression.rollRange.length >= 2) {
            if (face.scoreF < expression.rollRange[0] || face.scoreF > expression.rollRange[1]) {
                return false;
            }
        }
        if (expression.pitchRange != null && expression.pitchRange.length >= 2) {
            if (face.scaleH < expression.pitchRange[0] || face.scaleH > expression.pitchRange[1]) {
                return false;
            }
        }
        // A positive mouthRatio needs the distance from point 78 to 84 divided by the distance
        // from 75 to 81 to reach that ratio, so the face needs at least 85 points; e.g. distances
        // 6 and 20 give 0.3, which fails a mouthRatio of 0.4.
        if (expression.mouthRatio > 0.0f) {
            final PointF p75 = face.points[75];
            final PointF p81 = face.points[81];
            final PointF p78 = face.points[78];
            final PointF p84 = face.points[84];
            final float length = PointF.length(p75.x - p81.x, p75.y - p81.y);
            if (PointF.length(p78.x - p84.x, p78.y - p84.y) / length < expression.mouthRatio) {
                return false;
            }
        }
        // Right ratio is dist(42,48)/dist(39,45) and left ratio is dist(54,60)/dist(51,57); unlike
        // the mouth check, these must stay at or below their limits.
        if (expression.rightEyeRatio > 0.0f || expression.leftEyeRatio > 0.0f) {
            final PointF p39 = face.points[39];
            final PointF p45 = face.points[45];
            final PointF p42 = face.points[42];
            final PointF p48 = face.points[48];
            final float rightLength = PointF.length(p39.x - p45.x, p39.y - p45.y);
            final float rightRatio = PointF.length(p42.x - p48.x, p42.y - p48.y) / rightLength;
            final PointF p51 = face.points[51];
            final PointF p57 = face.points[57];
            final PointF p54 = face.points[54];
            final PointF p60 = face.points[60];
            final float leftLength = PointF.length(p51.x - p57.x, p51.y - p57.y);
            final float leftRatio = PointF.length(p54.x - p60.x, p54.y - p60.y) / leftLength;
            // With only one side's limit set, that side must be within its limit and no larger
            // than the other side, e.g. right 0.1 and left 0.3 pass a right limit of 0.15. With
            // both set, each side only needs to be within its own limit.
            if (expression.rightEyeRatio > 0.0f && expression.leftEyeRatio == 0.0f) {
                if (rightRatio > expression.rightEyeRatio || rightRatio > leftRatio) {
                    return false;
                }
            }
            else if (expression.leftEyeRatio > 0.0f && expression.rightEyeRatio == 0.0f) {
                if (leftRatio > expression.leftEyeRatio || leftRatio > rightRatio) {
                    return false;
                }
            }
            else if (expression.leftEyeRatio > 0.0f && expression.rightEyeRatio > 0.0f && (leftRatio > expression.leftEyeRatio || rightRatio > expression.rightEyeRatio)) {
                return false;
            }
        }
        return true;
    }

    private static native int nativeDetectBlink(final float[] xs, final float[] ys, final int count);

    private static native int nativeDetectEnlarge(final float[] xs, final float[] ys, final int count);

    private static native int nativeDetectForwardMouth(final float[] xs, final float[] ys, final int count);

    private static native int nativeDetectOpenMouth(final float[] xs, final float[] ys, final int count);

    static {
        // Runs once when the class initialises, before any native detector can be called; if the
        // library cannot be loaded, the load throws here.
        System.loadLibrary("expression-detect");
    }
}
