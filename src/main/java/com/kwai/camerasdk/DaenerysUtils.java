/*
 * Static helpers for the capture SDK: converting native video frames to RGBA bitmaps, checking
 * data against an MD5 hex string, writing JPEG files, tagging image EXIF data and turning error
 * numbers into text. The static initializer loads the native library, so each native method here
 * can be used once the class is loaded.
 */
package com.kwai.camerasdk;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.CameraSDKSoLoader;
import com.kwai.camerasdk.video.VideoFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DaenerysUtils {
    private static native VideoFrame nativeConvertToFormat(VideoFrame videoFrame, int format);
    private static native String nativeGetErrorMessage(int error);

    /**
     * Frames of type 1 go through the native converter first; the frame's buffer must then hold
     * width × height × 4 bytes, since copyPixelsFromBuffer fills an ARGB_8888 bitmap.
     */
    public static Bitmap convertToBitmap(VideoFrame frame) {
        // Frames of type 1 are converted to RGBA first
        if (frame.type == 1) {
            frame = convertToRGBA(frame);
        }
        Bitmap bmp = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(frame.data.byteBuffer);
        return bmp;
    }

    public static VideoFrame convertToRGBA(VideoFrame videoFrame) {
        // 3 is the RGBA target format
        return nativeConvertToFormat(videoFrame, 3);
    }

    /**
     * Returns false when either argument is null; otherwise it compares the lowercase hex of the
     * digest with md5 exactly as given, so an uppercase md5 never matches.
     */
    public static boolean checkMD5(byte[] data, String md5) {
        boolean result = true;
        MessageDigest digest = null;
        try {
            if (data != null && md5 != null) {
                digest = MessageDigest.getInstance("MD5");
                byte[] bytes = digest.digest(data);
                result = md5.equals(convertByteToHex(bytes).toLowerCase());
            } else {
                result = false;
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }


    private static String convertByteToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so each
            // byte yields exactly two characters, e.g. 0x0a becomes 0x10a, then "10a", then "0a".
            String temp = Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
            result.append(temp);
        }
        return result.toString();
    }


    /**
     * Creates or truncates the file and writes quality-100 JPEG; an IOException is only logged, so
     * callers get no failure signal.
     */
    public static void saveBitmapToJpegFile(Bitmap bmp, String filePath) {
        File file = new File(filePath);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        } catch (IOException ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
    }

    public static String saveExifData(String path) {
        ExifInterface exif = null;
        try {
            // If this constructor throws, exif stays null and null is returned; if saveAttributes
            // throws, the string form is still returned.
            exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_MAKE, "Example Cam");
            exif.saveAttributes();
        } catch (IOException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return exif != null ? exif.toString() : null;
    }

    static {
        CameraSDKSoLoader.loadNative();
    }

    /**
     * Numbers known to ErrorCode map to the enum constant's name; any other number falls back to
     * the native lookup.
     */
    public static String getErrorMessage(int error) {
        ErrorCode errorCode = ErrorCode.forNumber(error);
        if (errorCode != null) {
            return errorCode.name();
        }
        return nativeGetErrorMessage(error);
    }
}
