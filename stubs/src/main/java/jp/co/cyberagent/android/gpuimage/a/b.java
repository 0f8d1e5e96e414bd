// Stand-in for jp.co.cyberagent.android.gpuimage.a.b (scrambled name, as the code calls it) of the
// app's GPUImage fork, which no registry serves: the camera parameters a filter reads, a() the focal
// length and b() the horizontal view angle.
package jp.co.cyberagent.android.gpuimage.a;

public interface b {
    float a();

    float b();
}
