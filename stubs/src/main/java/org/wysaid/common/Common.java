// Stand-in for org.wysaid.common.Common of wysaid's CGE image engine (android-gpuimage-plus), which no
// registry serves: texture helpers. There is no GL context here: genNormalTextureID(bitmap) hands out
// a texture name and uploads nothing.
package org.wysaid.common;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

public class Common {
    private static final AtomicInteger lastTextureName = new AtomicInteger();

    public static int genNormalTextureID(Bitmap bitmap) {
        return lastTextureName.incrementAndGet();
    }
}
