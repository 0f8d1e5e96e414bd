// Stand-in for org.wysaid.b.g (scrambled name, as the code calls it) of wysaid's CGE image engine,
// which no registry serves: draws a texture into the bound frame buffer. c() makes one, a(texture)
// draws (nothing, without a GL context), d() releases it.
package org.wysaid.b;

public class g {
    private boolean released;

    public static g c() {
        return new g();
    }

    public void a(int texture) {
    }

    public void d() {
        released = true;
    }
}
