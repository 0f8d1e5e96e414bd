// Stand-in for cn.bingoogolapple.qrcode.core.ScanBoxView (BGAQRCode, not served by any registry): draws
// the square scan frame, centred horizontally, topOffset below the view's top.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {
    private int topOffset;
    private final int rectWidth;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        rectWidth = (int) (200 * density);
        topOffset = (int) (90 * density);
        maskPaint.setColor(0x33000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        invalidate();
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getRectHeight() {
        return rectWidth;
    }

    /** The frame in this view's coordinates. */
    public Rect getFramingRect() {
        int left = (getWidth() - rectWidth) / 2;
        return new Rect(left, topOffset, left + rectWidth, topOffset + rectWidth);
    }

    /**
     * Draws only a translucent mask around the frame and a thin white border, whereas the
     * library's ScanBoxView also draws corner marks and an animated scan line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        int width = getWidth();
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, getHeight(), maskPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
