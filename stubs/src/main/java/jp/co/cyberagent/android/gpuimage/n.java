// Stand-in for jp.co.cyberagent.android.gpuimage.n (scrambled name, as the code calls it) of the
// app's GPUImage fork, which no registry serves: the texture format of a frame buffer (k); a() gives
// the default one.
package jp.co.cyberagent.android.gpuimage;

public class n {
    private static final n DEFAULT = new n();

    public static n a() {
        return DEFAULT;
    }
}
