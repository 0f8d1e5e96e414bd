// Stand-in for jp.co.cyberagent.android.gpuimage.OpenGlUtils of the app's GPUImage fork, which no
// registry serves. There is no GL context here: loading a texture hands out a texture name and
// uploads nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;
    private static final AtomicInteger lastTextureName = new AtomicInteger();

    /** Returns usedTexId when it names a texture, else a new name; recycles the bitmap if asked. */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        int texture = usedTexId == NO_TEXTURE ? newTextureName() : usedTexId;
        if (recycle) {
            bitmap.recycle();
        }
        return texture;
    }

    static int newTextureName() {
        return lastTextureName.incrementAndGet();
    }
}
