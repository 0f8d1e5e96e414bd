// Stand-in for jp.co.cyberagent.android.gpuimage.c (scrambled name, as the code calls it) of the
// app's GPUImage fork, which no registry serves: a filter that blends a second image, set by a().
// Nothing is drawn; the filter keeps the image.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class c extends GPUImageFilter {
    private Bitmap bitmap;

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
