/*
 * Draws a frame's border layers: each drawable is fetched by its resource id on every draw, sized
 * to the full canvas, and painted in array order, so later ids cover earlier ones.
 */
package com.velbeno.gifshow.decorator;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Border drawables (resource ids), each stretched over the whole frame, in order. */
public class BorderEffect {
    public final String name;
    public final int[] borders;
    private final Resources resources;

    public BorderEffect(Resources resources, String name, int[] borders) {
        this.resources = resources;
        this.name = name;
        this.borders = borders;
    }

    /**
     * An empty id array draws nothing. The drawables are looked up again on every call and are not
     * cached.
     */
    public void draw(Canvas canvas) {
        for (int id : borders) {
            Drawable drawable = resources.getDrawable(id);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
    }
}
