// Stand-in for jp.co.cyberagent.android.gpuimage.m (scrambled name, as the code calls it) of the
// app's GPUImage fork, which no registry serves: a filter that can flip its output. b is its own
// setting, c and d the flips of the current frame; forceFlipTransform flips the current frame and
// the caller sets c and d back to b afterwards.
package jp.co.cyberagent.android.gpuimage;

public class m extends GPUImageFilter {
    public boolean b;
    public boolean c;
    public boolean d;

    public void forceFlipTransform() {
        c = !b;
        d = !b;
    }
}
