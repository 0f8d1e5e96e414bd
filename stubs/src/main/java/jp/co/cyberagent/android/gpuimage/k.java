// Stand-in for jp.co.cyberagent.android.gpuimage.k (scrambled name, as the code calls it) of the
// app's GPUImage fork, which no registry serves: an off-screen frame buffer with its texture in a[0].
// Without a GL context, a() only names the texture, b() binds nothing and c() frees the name.
package jp.co.cyberagent.android.gpuimage;

public class k {
    public final int[] a = new int[1];
    final int width;
    final int height;
    final n format;

    public k(int width, int height, n format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void a() {
        a[0] = OpenGlUtils.newTextureName();
    }

    public void b() {
    }

    public void c() {
        a[0] = 0;
    }
}
