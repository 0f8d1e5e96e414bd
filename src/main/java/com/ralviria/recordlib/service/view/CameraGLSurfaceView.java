/*
 * Turns a finger lift on the GL preview into a camera focus area when the streamer's config
 * enables manual focus. onTouch fetches the camera proxy and preview rotation. calculateScaleSize
 * then fits the preview into the view within a range of plus or minus 1000. calculateFocusArea
 * maps the touch into that range, builds a square around it, rotates it and hands it to the proxy.
 * The proxy kept from the last focusing tap is stopped when the view leaves its window.
 */
package com.ralviria.recordlib.service.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralviria.recordlib.service.core.IKSYStreamer;
import com.ralviria.recordlib.service.streamer.camera.CameraSharedData;
import com.ralviria.recordlib.service.util.CameraProxy;

public class CameraGLSurfaceView extends SafeGLSurfaceView implements View.OnTouchListener {
    private static final String TAG = "CameraGLSurfaceView";

    /**
     * Stays null until setClient is called, and while it is null every tap is ignored for
     * focusing.
     */
    private IKSYStreamer client = null;
    private CameraProxy cameraProxy;
    /**
     * Half the side of the focus square in the plus or minus 1000 space, so the square is 160
     * units wide.
     */
    private static final int FOCUS_AREA_SIZE = 80;
    private int rotateAngle  = 70;
    /**
     * These are half the extent of the view in the plus or minus 1000 space. The axis the preview
     * fills stays at 1000, and the cropped axis gets a smaller value.
     */
    private int scaledWidth = 1000;
    private int scaledHeight = 1000;

    public CameraGLSurfaceView(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public CameraGLSurfaceView setClient(IKSYStreamer client) {
        this.client = client;
        return this;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true for ACTION_DOWN and moves keeps later events of the gesture, including
        // ACTION_UP, arriving at this listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Proxy and angle are refreshed on every tap while manual focus is on. Otherwise the
            // tap does not focus.
            boolean manualFocus = client != null && client.getConfig().isManualFocus();
            if (manualFocus) {
                cameraProxy = client.getCameraProxy();
                rotateAngle = CameraSharedData.previewDegrees;
            }

            if (manualFocus && cameraProxy != null) {

                // Any focus run in progress is stopped and cancelled before the new area is set
                // and focusing restarts.
                cameraProxy.stopFocus();
                Camera camera = cameraProxy.getCamera();
                camera.cancelAutoFocus();

                Camera.Size previewSize = camera.getParameters().getPreviewSize();
                calculateScaleSize(previewSize, rotateAngle);
                Rect focusRect = calculateFocusArea(event.getX(), event.getY());
                cameraProxy.setFocusArea(focusRect);

                cameraProxy.startFocus();

            }
            return false;
        }

        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (cameraProxy != null) {
            cameraProxy.stopFocus();
        }
    }

    /**
     *
     * @param previewSize 相机的预览大小
     * @param rotateAngle 相机的角度
     *
     */
    private void calculateScaleSize(Camera.Size previewSize, int rotateAngle) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float surfaceviewAspect = (float)viewWidth / viewHeight;
        // Example with no rotation, a 1080x1920 view (aspect 0.5625) and a 1920x1080 preview
        // (aspect 1.778): the else branch runs and gives scaledHeight 1000 and scaledWidth
        // 0.5625*1080/1920*1000, which is about 316.
        if (rotateAngle % 180 == 0) {
            // 根据surfaceview和camera的预览尺寸确定   1000为arbitrary value
            if (surfaceviewAspect > (float)previewSize.width / previewSize.height) {
                // 按宽度放大的    需要除以   预览后的宽高比   即surfaceview的比  scaledHeight需要进行的变换
                scaledHeight = (int) (previewSize.width / surfaceviewAspect / previewSize.height * 1000.0F);
                scaledWidth = 1000;
            } else {
                scaledHeight = 1000;
                // previewSize.height  需要除以预览后的宽度  previewSize.width
                scaledWidth = (int) (surfaceviewAspect * previewSize.height / previewSize.width * 1000.0F);
            }

        } else {
            // With a 90 or 270 degree rotation the preview's width and height swap. A 1080x1920
            // view over a 1920x1080 preview has equal aspects, so the else branch gives 1000 on
            // both axes.
            if (surfaceviewAspect > (float)previewSize.height / previewSize.width) {
                scaledHeight = (int) (previewSize.height / surfaceviewAspect / previewSize.width * 1000.0F);
                scaledWidth = 1000;
            } else {
                scaledHeight = 1000;
                scaledWidth = (int) (surfaceviewAspect * previewSize.width / previewSize.height * 1000.0F);
            }
        }
    }


    /**
     * 计算对焦区域
     *
     * @param touchX
     *            用户手指触摸的屏幕区域x坐标
     * @param touchY
     *            用户手指触摸的屏幕区域y坐标
     *
     * @return Rect 映射后的区域
     */
    private Rect calculateFocusArea(float touchX, float touchY) {
        int uiWidth = getWidth();
        int uiHeight = getHeight();

        // The touch becomes a position from -scaled to +scaled about the view centre. With
        // scaledWidth 1000, x=540 in a 1080 view gives 0, and x=0 gives -1000, which clamp moves
        // to -920.
        int centerX = clamp(Float.valueOf(touchX / uiWidth * scaledWidth * 2 - scaledWidth).intValue());
        int centerY = clamp(Float.valueOf(touchY / uiHeight * scaledHeight * 2 - scaledHeight).intValue());

        Matrix matrix = new Matrix();

        // Rotates about (0,0), the centre of the plus or minus 1000 space, by 360 minus the
        // preview angle. A 90 degree preview therefore turns the square by 270 degrees.
        matrix.postRotate(360 -rotateAngle, 0, 0);
        RectF rectF = new RectF(centerX - FOCUS_AREA_SIZE, centerY - FOCUS_AREA_SIZE,
                centerX + FOCUS_AREA_SIZE, centerY + FOCUS_AREA_SIZE);
        matrix.mapRect(rectF);

        Rect focusRect = new Rect();
        // Rounds the mapped float bounds to the integer Rect the proxy receives.
        rectF.round(focusRect);
        return focusRect;
    }

    /**
     * Keeps a centre within -920 to 920, so the square, which reaches 80 units either side, stays
     * inside -1000 to 1000 before rotation.
     */
    private int clamp(int point) {
        if (point < -1000 + 80) {
            return -1000 + 80;
        } else if (point > 1000 - 80) {
            return 1000 - 80;
        } else {
            return point;
        }
    }

}
