package com.velbeno.gifshow.widget.adv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-hand strokes of the ImageEditor, kept as paths in the layer's own size and scaled onto
 * the rect they are drawn to. Each stroke keeps a copy of the paint it was begun with; the eraser
 * clears what lies under it.
 */
public final class PencilLayer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final int width;
    final int height;
    final List<Path> paths = new ArrayList<>();
    final List<Paint> paints = new ArrayList<>();
    private float lastX;
    private float lastY;

    public PencilLayer(int width, int height) {
        this.width = width;
        this.height = height;
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(8);
    }

    public void setEraser(boolean eraser) {
        paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void startStroke(float x, float y) {
        Path path = new Path();
        path.moveTo(x, y);
        paths.add(path);
        paints.add(new Paint(paint));
        lastX = x;
        lastY = y;
    }

    /** Extends the current stroke by the finger's movement. */
    public void extendStroke(float dx, float dy) {
        if (paths.isEmpty()) {
            startStroke(lastX, lastY);
        }
        lastX += dx;
        lastY += dy;
        paths.get(paths.size() - 1).lineTo(lastX, lastY);
    }

    /** Drops the last stroke; false when there is none. */
    public boolean undo() {
        if (paths.isEmpty()) {
            return false;
        }
        paths.remove(paths.size() - 1);
        paints.remove(paints.size() - 1);
        return true;
    }

    public void draw(Canvas canvas, Rect rect) {
        if (paths.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(rect.left, rect.top);
        canvas.scale(((float) rect.width()) / width, ((float) rect.height()) / height);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        canvas.restore();
    }

    public PencilLayer copy() {
        PencilLayer layer = new PencilLayer(width, height);
        layer.paint.set(paint);
        for (int i = 0; i < paths.size(); i++) {
            layer.paths.add(new Path(paths.get(i)));
            layer.paints.add(new Paint(paints.get(i)));
        }
        layer.lastX = lastX;
        layer.lastY = lastY;
        return layer;
    }
}
