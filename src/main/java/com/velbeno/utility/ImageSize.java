package com.velbeno.utility;

import android.graphics.Rect;
import android.view.View;

/**
 * A width and a height in pixels, and fitting one size into another with its aspect ratio kept.
 */
public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The largest rectangle of the ratio width:height inside maxWidth x maxHeight, centred in it.
     */
    public static Rect fitInside(long width, long height, long maxWidth, long maxHeight) {
        if (width <= 0 || height <= 0) {
            return new Rect(0, 0, (int) maxWidth, (int) maxHeight);
        }
        double scale = Math.min((double) maxWidth / width, (double) maxHeight / height);
        int fittedWidth = (int) Math.round(width * scale);
        int fittedHeight = (int) Math.round(height * scale);
        int left = (int) ((maxWidth - fittedWidth) / 2);
        int top = (int) ((maxHeight - fittedHeight) / 2);
        return new Rect(left, top, left + fittedWidth, top + fittedHeight);
    }

    public static Rect scaleToFit(long width, long height, long maxWidth, long maxHeight) {
        return fitInside(width, height, maxWidth, maxHeight);
    }

    /**
     * The measured size of a view that keeps the ratio preferWidth:preferHeight within the
     * measure specs: as large as the specs let it be, or the preferred size where they set no
     * bound.
     */
    public static ImageSize calculate(int preferWidth, int preferHeight, int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        long maxWidth = widthMode == View.MeasureSpec.UNSPECIFIED ? preferWidth : View.MeasureSpec.getSize(widthMeasureSpec);
        long maxHeight = heightMode == View.MeasureSpec.UNSPECIFIED ? preferHeight : View.MeasureSpec.getSize(heightMeasureSpec);
        Rect fitted = fitInside(preferWidth, preferHeight, maxWidth, maxHeight);
        int width = widthMode == View.MeasureSpec.EXACTLY ? (int) maxWidth : fitted.width();
        int height = heightMode == View.MeasureSpec.EXACTLY ? (int) maxHeight : fitted.height();
        return new ImageSize(width, height);
    }
}
