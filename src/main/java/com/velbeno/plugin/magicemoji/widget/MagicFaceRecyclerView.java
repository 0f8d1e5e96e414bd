package com.velbeno.plugin.magicemoji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The magic-emoji list's grid: over its items it fades out a band that starts customFadingEdgeTop
 * px below its top and runs customFadingEdgeLength px down (0: no fade), set as the list scrolls.
 */
public class MagicFaceRecyclerView extends RecyclerView {
    private final Paint fadePaint = new Paint();
    private int customFadingEdgeTop;
    private int customFadingEdgeLength;

    public MagicFaceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /** The fade is drawn through an offscreen layer, which the hardware renderer draws from API 18 on. */
    public static boolean isFadingEdgeEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public void setCustomFadingEdgeTop(int top) {
        customFadingEdgeTop = top;
        invalidate();
    }

    public void setCustomFadingEdgeLength(int length) {
        customFadingEdgeLength = length;
        fadePaint.setShader(length <= 0 ? null
                : new LinearGradient(0, 0, 0, length, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (customFadingEdgeLength <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.translate(0, customFadingEdgeTop);
        canvas.drawRect(0, 0, getWidth(), customFadingEdgeLength, fadePaint);
        canvas.restoreToCount(count);
    }
}
