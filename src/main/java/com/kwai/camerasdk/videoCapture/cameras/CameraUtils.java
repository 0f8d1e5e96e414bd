/*
 * Static camera helpers: building the matrix that links preview, view, buffer and camera-area
 * coordinates, converting and clamping rectangles, choosing the Camera1 or Camera2 API, picking
 * fps ranges and reading JPEG rotation from EXIF. getMatrixForCameraArea is built only from
 * mapRect and post-applied steps on one matrix, so the order of those calls is the order a point
 * goes through them.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ExifInterface;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.CompatibleHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CameraUtils {
    static final private String TAG = "CameraUtils";

    /**
     * 计算坐标之间转换的Matrix，包括
     * 1. 画面坐标和view坐标
     * 2. camera的AreaRect和usable rect
     *
     * @param cameraArea LTRB
     */
    public static Matrix getMatrixForCameraArea(boolean isFrontCamera, int displayOrientation, int sensorOrientation, Size previewSize, Size previewBufferSize, Size viewSize, DisplayLayout displayLayout, Rect cameraArea) {
        // RectF是屏幕坐标系
        final RectF cameraUsableRectF = new RectF(-1, -1, 1, 1);
        // Preview size in pixels; the first mapRect sends this rect onto the [-1,1] square
        // centered at the origin.
        final RectF cropRectForDrawing = new RectF(0, 0, previewSize.getWidth(), previewSize.getHeight());
        final RectF rectForDrawing = new RectF(0, 0, viewSize.getWidth(), viewSize.getHeight());
        final RectF rectForBuffer = new RectF(0, 0, previewBufferSize.getWidth(), previewBufferSize.getHeight());

        final RectF rectFOfCameraArea = rectToRectF(cameraArea);

        final Matrix transformMatrix = new Matrix();
        //camera坐标系转成屏幕坐标系
        mapRect(transformMatrix, cropRectForDrawing, cameraUsableRectF);
        // 把camera坐标系转成屏幕坐标系之后，转换成画面坐标系
        int rotation = isFrontCamera ? 360 - (sensorOrientation - displayOrientation + 360) % 360
                             : (sensorOrientation - displayOrientation + 360) % 360;
        // Rotating about the origin keeps the [-1,1] square in place for multiples of 90 degrees.
        // Example: a back camera with sensor 90 and display 0 gives rotation 90. A front camera
        // with sensor 270 and display 0 gives 360 - 270 = 90. A front camera with equal angles
        // gives 360, a full turn.
        transformMatrix.postRotate(-rotation);
        // The horizontal flip applies only to the front camera and only when CompatibleHelper asks
        // for mirrored metering regions.
        if (CompatibleHelper.isNeedMirrorFrontInAFAEMeteringRegions()) {
            transformMatrix.postScale(isFrontCamera ? -1 : 1, 1);
        }
        //这里会有一次crop的概念
        RectF cameraCropRectForMatrix = new RectF(rectForDrawing);
        // For 90 or 270 degrees width and height swap, so a 1280x720 preview gives cameraRatio
        // 720/1280 = 0.5625.
        float cameraRatio = rotation % 180 > 0 ? (float)(previewSize.getHeight()) / (float)(previewSize.getWidth()) : (float)(previewSize.getWidth()) / (float)(previewSize.getHeight());
        float surfaceRatio = (float)(viewSize.getWidth()) / (float)(viewSize.getHeight());
        // Starting from the view rect, one side is recomputed so the rect has cameraRatio. Example
        // with cameraRatio 0.5625 and a 1080x2340 view (surfaceRatio about 0.46): FIX_WIDTH and
        // FIX_WIDTH_HEIGHT set bottom to 1080 / 0.5625 = 1920, which fits inside the view. CENTER
        // sets right to 0.5625 * 2340 = 1316.25, which covers the view. FIX_HEIGHT also gives a
        // width of 1316.25.
        switch (displayLayout) {
            case FIX_WIDTH:
                cameraCropRectForMatrix.bottom = cameraCropRectForMatrix.width() / cameraRatio;
                break;
            case FIX_HEIGHT:
                cameraCropRectForMatrix.right = cameraRatio * cameraCropRectForMatrix.height();
                break;
            case FIX_WIDTH_HEIGHT:
                if (cameraRatio > surfaceRatio) {
                    cameraCropRectForMatrix.bottom = cameraCropRectForMatrix.width() / cameraRatio;
                } else {
                    cameraCropRectForMatrix.right = cameraRatio * cameraCropRectForMatrix.height();
                }
                break;
            case CENTER:
                if (cameraRatio > surfaceRatio) {
                    cameraCropRectForMatrix.right = cameraRatio * cameraCropRectForMatrix.height();
                } else {
                    cameraCropRectForMatrix.bottom = cameraCropRectForMatrix.width() / cameraRatio;
                }
                break;
        }

        //cameraUsableRectF就是AreaRect的范围了，并且已经转成了屏幕坐标系
        mapRect(transformMatrix, cameraUsableRectF, cameraCropRectForMatrix);

        //预览画面应该画在正中间，所以这里做一次居中。
        RectF cameraRectCentered = new RectF();
        // Same size as the layout rect, shifted so both centers coincide. In the CENTER example
        // left = (1080 - 1316.25) / 2 = -118.125, so the preview overhangs both sides of the view
        // equally.
        cameraRectCentered.left = (rectForDrawing.width() - cameraCropRectForMatrix.width()) / 2;
        cameraRectCentered.right = cameraRectCentered.left + cameraCropRectForMatrix.width();
        cameraRectCentered.top = (rectForDrawing.height() - cameraCropRectForMatrix.height()) / 2;
        cameraRectCentered.bottom = cameraRectCentered.top + cameraCropRectForMatrix.height();
        //rectForDrawing是View的坐标，cameraRectCentered是把画面放在中间时画面的坐标
        mapRect(transformMatrix, cameraCropRectForMatrix, cameraRectCentered);

        //这里做一次中点转换，对齐buffer的中点
        RectF rectForDrawingCentered = new RectF();
        // Offsets the view rect by half the size difference so the view sits centered on the
        // buffer; a buffer smaller than the view gives negative offsets.
        rectForDrawingCentered.left = (previewBufferSize.getWidth() - viewSize.getWidth()) / 2;
        rectForDrawingCentered.right = rectForDrawingCentered.left + viewSize.getWidth();
        rectForDrawingCentered.top = (previewBufferSize.getHeight() - viewSize.getHeight()) / 2;
        rectForDrawingCentered.bottom = rectForDrawingCentered.top + viewSize.getHeight();
        mapRect(transformMatrix, rectForDrawing, rectForDrawingCentered);
        // The last step scales the whole buffer rect onto cameraArea, so the returned matrix ends
        // in cameraArea's units.
        mapRect(transformMatrix, rectForBuffer, rectFOfCameraArea);

        return transformMatrix;
    }

    //这个函数会把一个RectF转换的到另一个RectF的位置。
    public static void mapRect(Matrix m, RectF src, RectF dst) {
        // setRectToRect with FILL scales each axis separately, so aspect ratio is not preserved.
        // postConcat makes this mapping run after every transform already in m.
        Matrix temp = new Matrix();
        temp.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        m.postConcat(temp);
    }

    public static RectF rectToRectF(Rect r) {
        return new RectF(r.left, r.top, r.right, r.bottom);
    }

    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    public static Rect rectFToRect(RectF rectF) {
        Rect dst = new Rect();
        rectFToRect(rectF, dst);
        return dst;
    }

    /**
     * Clamps each edge into validRegion in place, then reports whether any area is left. An area
     * lying wholly left of the region gets left = right = region.left and returns false.
     */
    public static boolean clampValidCameraArea(Rect cameraArea, Rect validRegion) {
        cameraArea.left = clamp(cameraArea.left, validRegion.left, validRegion.right);
        cameraArea.right = clamp(cameraArea.right, validRegion.left, validRegion.right);
        cameraArea.top = clamp(cameraArea.top, validRegion.top, validRegion.bottom);
        cameraArea.bottom = clamp(cameraArea.bottom, validRegion.top, validRegion.bottom);
        return cameraArea.left < cameraArea.right && cameraArea.top < cameraArea.bottom;
    }

    public static int clamp(int value, int min, int max) {
        return value > max ? max : (value < min ? min : value);
    }

    @SuppressLint("NewApi")
    public static CameraApiVersion getCameraApiVersionByAuto(Context context) {
        boolean brc = true;
        // Camera2 is chosen only on API 25 and later. It also needs at least one camera, and every
        // camera must report FULL, LIMITED or LEVEL_3 support and at least one YUV_420_888 output
        // size. Any other case, including any thrown error, falls back to Camera1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            try {
                String[] cameraIdList = cameraManager.getCameraIdList();
                for (String cameraId : cameraIdList) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    if (!(hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ||
                                  hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED ||
                                  hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3)) {
                        brc = false;
                        break;
                    }
                    StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    android.util.Size[] previewSizes = map.getOutputSizes(ImageFormat.YUV_420_888);
                    Size[] cameraSizes = com.kwai.camerasdk.utils.Size.arrayFromAndroidSize(
                        previewSizes);
                    if (cameraSizes.length <= 0) {
                        brc = false;
                        break;
                    }
                }
                // An empty id list leaves the loop without changing brc, so it is rejected here.
                if (cameraIdList.length <= 0) {
                    brc = false;
                }
            } catch (Throwable err) {
                err.toString();
                brc = false;
            }
        } else {
            brc = false;
        }
        return brc ? CameraApiVersion.kAndroidCamera2 : CameraApiVersion.kAndroidCamera1;
    }

    /**
     * Linear search for an exact value; a null array gives false.
     */
    public static boolean isContains(int[] fpsRanges, int fps) {
        boolean brc = false;
        if (fpsRanges != null) {
            for (int thisFps : fpsRanges) {
                if (thisFps == fps) {
                    brc = true;
                    break;
                }
            }
        }
        return brc;
    }

    public static int[] getOptimalPreviewFps(List<int[]> fpsRanges) {
        int[] optimalFps = null;
        if (fpsRanges != null && !fpsRanges.isEmpty()) {
            optimalFps = new int[]{fpsRanges.get(0)[0], fpsRanges.get(0)[1]};
            for (int[] thisFps : fpsRanges) {
                // A range replaces the current pick only if it contains it. Example: [15,30],
                // [30,30], [7,30] ends at [7,30]. The result depends on list order: [10,30]
                // followed by [5,24] keeps [10,30]. A null or empty list returns null; otherwise
                // the result is a new array.
                if (thisFps[1] >= optimalFps[1] && thisFps[0] <= optimalFps[0]) {
                    optimalFps[0] = thisFps[0];
                    optimalFps[1] = thisFps[1];
                }
            }
        }
        return optimalFps;
    }

    public static int getJpegRotation(Context context, byte[] data){
        ExifInterface exifInterface = null;
        // API 24 and later read EXIF straight from the bytes. Older versions write the JPEG to a
        // temporary file named by System.nanoTime(), read EXIF from that path and delete the file
        // in the finally block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                InputStream in = new ByteArrayInputStream(data);
                exifInterface = new ExifInterface(in);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            File photoPath = new File(context.getExternalFilesDir(null), "camerasdk/tmp_photo");
            if (!photoPath.exists()) {
                if (!photoPath.mkdirs()){
                    // If the temp directory cannot be created, the rotation is reported as 0.
                    return 0;
                }
            }

            String randomName = System.nanoTime() + ".jpg";
            String file = photoPath.getPath() + File.separator + randomName;
            File picture = new File(file);
            try (FileOutputStream fos = new FileOutputStream(picture)) {
                fos.write(data);
            } catch (Exception error) {
                new StringBuilder().append("File").append(randomName).append("not saved: ").append(error.getMessage());
            }
            try {
                exifInterface = new ExifInterface(file);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                picture.delete();
            }
        }
        int rotation = 0;
        if (exifInterface != null) {
            // EXIF orientation 6 means rotate 90 degrees, 8 means 270 and 3 means 180; normal,
            // mirrored or missing values all give 0.
            if("6".equalsIgnoreCase(exifInterface.getAttribute("Orientation"))){
                rotation = 90;
            } else if ("8".equalsIgnoreCase(exifInterface.getAttribute("Orientation"))) {
                rotation = 270;
            } else if ("3".equalsIgnoreCase(exifInterface.getAttribute("Orientation"))) {
                rotation = 180;
            }
        }
        return rotation;
    }
}
