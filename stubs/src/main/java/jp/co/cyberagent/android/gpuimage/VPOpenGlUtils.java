// Stand-in for jp.co.cyberagent.android.gpuimage.VPOpenGlUtils of the app's GPUImage fork, which no
// registry serves: a() keeps the current frame buffer binding and b() restores it. Without a GL
// context there is no binding to keep, so both do nothing.
package jp.co.cyberagent.android.gpuimage;

public class VPOpenGlUtils {
    public static void a() {
    }

    public static void b() {
    }
}
