// Stand-in for org.wysaid.f.d (scrambled name, as the code calls it) of wysaid's CGE image engine
// (android-gpuimage-plus), which no registry serves: a texture and its size, a the texture name, b
// the width, c the height.
package org.wysaid.f;

public class d {
    public final int a;
    public final int b;
    public final int c;
    private final boolean owned;

    public d(int texture, int width, int height) {
        this(texture, width, height, true);
    }

    public d(int texture, int width, int height, boolean owned) {
        this.a = texture;
        this.b = width;
        this.c = height;
        this.owned = owned;
    }
}
