// Stand-in for org.wysaid.common.TextureDrawer of wysaid's CGE image engine (android-gpuimage-plus),
// which no registry serves: draws a texture into the bound frame buffer. create() makes one,
// drawTexture draws (nothing, without a GL context), release() releases it.
package org.wysaid.common;

public class TextureDrawer {
    private boolean released;

    public static TextureDrawer create() {
        return new TextureDrawer();
    }

    public void drawTexture(int texture) {
    }

    public void release() {
        released = true;
    }
}
