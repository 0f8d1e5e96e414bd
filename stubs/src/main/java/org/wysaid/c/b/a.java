// Stand-in for org.wysaid.c.b.a (scrambled name, as the code calls it) of wysaid's CGE image engine,
// which no registry serves: text drawn from a strip of character images (the texture, the characters
// it holds in order, the size of one character) with the sprite renderer f. It keeps the layout and
// the text; f() draws (nothing, without a GL context) and a() releases it.
package org.wysaid.c.b;

import org.wysaid.b.f;
import org.wysaid.f.d;

public class a {
    private final d texture;
    private final String charMap;
    private final float charWidth;
    private final float charHeight;
    private final f renderer;
    private final float[] canvas = new float[4];
    private final float[] anchor = new float[2];
    private final float[] position = new float[2];
    private String text = "";

    public a(d texture, String charMap, float charWidth, float charHeight, f renderer) {
        this.texture = texture;
        this.charMap = charMap;
        this.charWidth = charWidth;
        this.charHeight = charHeight;
        this.renderer = renderer;
    }

    /** Sets the canvas size and the scale of each axis. */
    public void a(float width, float height, float scaleX, float scaleY) {
        canvas[0] = width;
        canvas[1] = height;
        canvas[2] = scaleX;
        canvas[3] = scaleY;
    }

    /** Sets the anchor, in -1..1. */
    public void b(float x, float y) {
        anchor[0] = x;
        anchor[1] = y;
    }

    /** Sets the position. */
    public void c(float x, float y) {
        position[0] = x;
        position[1] = y;
    }

    /** Sets the text; characters not in the char map are skipped when drawn. */
    public void a(String text) {
        this.text = text == null ? "" : text;
    }

    /** Draws the text. */
    public void f() {
    }

    /** Releases it. */
    public void a() {
        text = "";
    }
}
