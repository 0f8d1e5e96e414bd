// Stand-in for jp.co.cyberagent.android.gpuimage.a.f (scrambled name, as the code calls it) of the
// app's GPUImage fork, which no registry serves: b is the texture coordinates of a full quad (corners
// in the order bottom-left, bottom-right, top-left, top-right) and a() puts floats into a direct
// buffer for GL.
package jp.co.cyberagent.android.gpuimage.a;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class f {
    public static final float[] b = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    public static FloatBuffer a(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
