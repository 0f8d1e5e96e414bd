/*
 * FrameLayout that stacks a preview surface under a FocusView; both fill the parent. It uses a
 * GLSurfaceView when the plugin is available, else a plain SurfaceView. onMeasure holds the view
 * to a width/height ratio. A touch-down is turned into a focus rectangle in the camera's
 * −1000..1000 space and passed to the FocusHandler. When the handler accepts it, the marker is
 * shown at the touch point.
 */
package com.velbeno.gifshow.media.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.util.Log;

public class CameraView extends FrameLayout {
    private View.OnTouchListener touchListener;
    /**
     * Width divided by height; setRatio triggers a new layout.
     */
    private float ratio = 1.0f;
    private SurfaceView surfaceView = null;
    private CameraView$FocusView focusView = null;
    private FocusHandler focusHandler = null;

    public CameraView(Context context) {
        super(context);
        initViews();
    }

    public CameraView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public CameraView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews();
    }

    private void initViews() {
        if (PluginProvider.getMagicEmojiPlugin().isAvailable()) {
            this.surfaceView = new GLSurfaceView(getContext());
        } else {
            this.surfaceView = new SurfaceView(getContext());
        }
        addView(this.surfaceView, -1, -1);
        this.focusView = new CameraView$FocusView(getContext());
        addView(this.focusView, -1, -1);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    public CameraView$FocusView getFocusView() {
        return this.focusView;
    }

    public void setCameraFocusHandler(FocusHandler focusHandler) {
        this.focusHandler = focusHandler;
    }

    @Override // android.widget.FrameLayout, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (!(heightMode == 1073741824 && widthMode == 1073741824)) {
            if (heightMode == 1073741824) {
                widthSize = (int) ((this.ratio * heightSize) + 0.5f);
            } else if (widthMode != 1073741824 && widthSize > heightSize * this.ratio) {
                widthSize = (int) ((this.ratio * heightSize) + 0.5f);
            } else {
                heightSize = (int) ((widthSize / this.ratio) + 0.5f);
            }
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthSize, 1073741824), View.MeasureSpec.makeMeasureSpec(heightSize, 1073741824));
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.touchListener != null && this.touchListener.onTouch(this, motionEvent)) {
            return true;
        }
        if (this.focusHandler == null) {
            return super.onTouchEvent(motionEvent);
        }
        if ((motionEvent.getAction() & 255) != 0) {
            return super.onTouchEvent(motionEvent);
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return true;
        }
        if (this.focusHandler != null) {
            // Map the touch point to camera focus coordinates in [-1000, 1000]
            int focusX = ((int) ((2000.0f * x) / width)) - 1000;
            int focusY = ((int) ((2000.0f * y) / height)) - 1000;
            // The shorter side gets a half-size of 200 and the longer one is scaled down. For
            // 1080x1920 that gives 200 and 112, which is square on screen.
            int halfWidth = width <= height ? 200 : (height * 200) / width;
            int halfHeight = height <= width ? 200 : (width * 200) / height;
            Rect rect = new Rect(focusX - halfWidth, focusY - halfHeight, focusX + halfWidth, focusY + halfHeight);
            // The rectangle is shifted, not shrunk, to stay inside the range. Example: focusX −950
            // gives left −1150, so it moves 150 to −1000..−600.
            if (rect.left < -1000) {
                rect.offset((-1000) - rect.left, 0);
            } else if (rect.right > 1000) {
                rect.offset(1000 - rect.right, 0);
            }
            if (rect.top < -1000) {
                rect.offset(0, (-1000) - rect.top);
            } else if (rect.bottom > 1000) {
                rect.offset(0, 1000 - rect.bottom);
            }
            new StringBuilder("Focus: ").append(rect);
            Log.debug();
            // The marker is shown only when the handler accepts the area; it spans 40 dp each way
            // from the touch point in screen pixels.
            if (this.focusHandler.focus(rect)) {
                float f = getResources().getDisplayMetrics().density * 40.0f;
                this.focusView.setArea(new Rect((int) (x - f), (int) (y - f), (int) (x + f), (int) (y + f)));
            }
        }
        return true;
    }

    /**
     * Stored instead of registered with the framework because onTouchEvent calls it directly.
     */
    @Override // android.view.View
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        super.setOnTouchListener(null);
        this.touchListener = onTouchListener;
    }
}
