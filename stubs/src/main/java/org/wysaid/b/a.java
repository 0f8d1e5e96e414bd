// Stand-in for org.wysaid.b.a (scrambled name, as the code calls it) of wysaid's CGE image engine,
// which no registry serves: texture helpers. There is no GL context here: a(bitmap) hands out a
// texture name and uploads nothing.
package org.wysaid.b;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

public class a {
    private static final AtomicInteger lastTextureName = new AtomicInteger();

    public static int a(Bitmap bitmap) {
        return lastTextureName.incrementAndGet();
    }
}
