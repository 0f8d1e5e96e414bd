// Stand-in for com.megvii.facepp.sdk.Facepp of the Megvii Face++ SDK (native face tracking), which no
// registry serves; members carry the scrambled names the code calls. Without the native library
// (NativeFaceppAPI.a is false) a model never loads and tracking finds no faces.
package com.megvii.facepp.sdk;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

public class Facepp {
    /** What a loaded model can do. */
    public enum Ability {
        POSE, EYESTATUS, MOUTHSTATUS, MINORITY, BLURNESS, AGEGENDER, SMALLFEATEXT, TRACK_FAST, TRACK_ROBUST,
        DETECT_RECT, DETECT, IDCARD_QUALITY, TRACK, SUPER_FAST
    }

    /** One face found in a frame. */
    public static class a {
        public int a;
        public int b;
        public float d;
        public float e;
        public float f;
        public Rect g;
        public PointF[] h;
    }

    /** Tracking settings: a the target size, b the rotation, c the smallest face, d the detect mode. */
    public static class b {
        public int a;
        public int b;
        public int c;
        public int d;
    }

    /** The abilities of the loaded model, their names, and the model's algorithm info. */
    public static ArrayList<Ability> b;
    public static StringBuffer c;
    public static long[] d;

    /** The native handle, 0 while no model is loaded. */
    public long a;
    private b config = new b();

    /** The message for a return code, null for success (0). */
    public static String a(int code) {
        return code == 0 ? null : "Face++ error " + code;
    }

    public b a() {
        b copy = new b();
        copy.a = config.a;
        copy.b = config.b;
        copy.c = config.c;
        copy.d = config.d;
        return copy;
    }

    public void a(b config) {
        this.config = config;
    }

    /** Finds the faces in a frame; without a loaded model there are none. */
    public a[] a(byte[] image, int width, int height, int imageMode) {
        return new a[0];
    }

    /** Fills in the landmarks of a found face; only faces this class found can get here. */
    public void a(a face) {
    }
}
