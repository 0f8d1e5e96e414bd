/*
 * Opens a native relighting instance from a model directory, then reads that directory's config
 * JSON and uploads each listed extra image to it as raw RGBA bytes. updateFaces turns up to four
 * faces into the flat arrays setFaces expects, using imageData, width, height and timeMs, which
 * the caller must set first, and keeps the returned face handle. When the instance handle is 0 or
 * imageData is empty, updateFaces returns 0.
 */
package com.velbeno.plugin.magicemoji.mmuRelight3D;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.plugin.magicemoji.mmuAnimoji.AvatarInput;
import com.velbeno.plugin.magicemoji.mmuAnimoji.FaceRect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Relight3DManager {

    /**
     * Static, so each new manager overwrites the directory shared by all instances.
     */
    private static String modelDir;

    public byte[] imageData = new byte[0];
    public final byte[] emptyBytes = new byte[0];
    public int width = 0;
    public int height = 0;
    /**
     * Frame time in milliseconds; updateFaces divides it by 1000 to get seconds.
     */
    public long timeMs = 0;
    public long handle = 0;
    /**
     * Last handle from setFaces, reset to 0 whenever an update is skipped.
     */
    public long faceHandle = 0;

    public Relight3DManager(String dir) {
        modelDir = dir;
        // With no directory, neither the native instance nor the config is touched and the handle
        // stays 0.
        if (modelDir == null || modelDir.isEmpty()) {
            handle = 0;
        } else {
            handle = JniRelighting3D.init(modelDir);
            System.out.println("GPUImageRelighting3DFilter Relight3DManager init success" + modelDir + " " + handle);
            // For example, directory "/m" reads "/m/config".
            String path = modelDir + "/config";
            try {
                // readTextFile returns an empty or partial string on failure, so the parse throws
                // and the catch below absorbs it, leaving the handle set.
                String json = readTextFile(path);
                JSONObject object = new JSONObject(json);
                // Without this key no images are uploaded and no error is reported.
                if (object.has("extra_resource_images")) {
                    JSONArray images = object.getJSONArray("extra_resource_images");
                    for (int i = 0; i < images.length(); ++i) {
                        // Names are relative to the directory; setImage later receives the bare
                        // name, not this full path.
                        String imagePath = modelDir + "/" + images.getString(i);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // Any exception from reading or parsing ends the loop for all
                        // remaining images. The handle stays set.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                        // Undecodable files are logged and skipped; later images still load.
                        if (bitmap == null) {
                            System.out.println("GPUImageRelighting3DFilter Relight3DManager init error: image " + imagePath + " can not be decoded");
                            continue;
                        }
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Only ARGB_8888 bitmaps are copied; any other config is logged and
                        // skipped.
                        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                            System.out.println("GPUImageRelighting3DFilter Relight3DManager init error: image " + imagePath + " can not be parsed as ARGB_8888");
                            continue;
                        }
                        // Four bytes per pixel, in a direct buffer; for example a 2×3 image needs
                        // 24 bytes.
                        ByteBuffer data = ByteBuffer.allocateDirect(width * height * 4);
                        data.order(ByteOrder.LITTLE_ENDIAN);
                        data.position(0);
                        // Row by row, each packed ARGB pixel is written as R, G, B, A bytes; for
                        // example 0xFF102030 becomes 0x10, 0x20, 0x30, 0xFF.
                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++) {
                                int pixel = bitmap.getPixel(x, y);
                                data.put((byte) (Color.red(pixel) & 0xFF));
                                data.put((byte) (Color.green(pixel) & 0xFF));
                                data.put((byte) (Color.blue(pixel) & 0xFF));
                                data.put((byte) (Color.alpha(pixel) & 0xFF));
                            }
                        }

                        System.out.println("GPUImageRelighting3DFilter Relight3DManager init find related images "  + imagePath + " " + bitmap.getHeight() + " " + bitmap.getWidth());
                        JniRelighting3D.setImage(handle, images.getString(i), width, height, 4, data);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final long updateFaces(FaceData2[] faces) {
        long out;
        // An empty imageData, as at construction, skips the native call and clears faceHandle.
        if (handle == 0 || faces == null || faces.length == 0 || imageData.length == 0) {
            faceHandle = 0l;
            out = 0l;
        } else {
            int count = faces.length;
            // At most four faces go to native code; for example six faces keep the first four.
            if (count > 4) {
                count = 4;
            }

            AvatarInput animojiSession = new AvatarInput();
            animojiSession.params.image = imageData;
            animojiSession.params.width = width;
            animojiSession.params.height = height;
            // These layout values are fixed here rather than read from the frame.
            animojiSession.params.channels = 3;
            animojiSession.params.pixelFormat = 1;
            animojiSession.params.rotation = 3;
            animojiSession.params.mirror = 0;
            // Milliseconds to seconds, for example 1500 becomes 1.5.
            animojiSession.params.timestamp = timeMs / 1000.0;
            animojiSession.faceCount = count;
            FaceRect[] faceRects = new FaceRect[animojiSession.faceCount];
            for (int i = 0; i < animojiSession.faceCount; ++i) {
                faceRects[i] = new FaceRect();
                faceRects[i].left = faces[i].boundsA.left;
                faceRects[i].top = faces[i].boundsA.top;
                faceRects[i].right = faces[i].boundsA.right;
                faceRects[i].bottom = faces[i].boundsA.bottom;
            }
            animojiSession.faces = faceRects;

            // 101 landmark points per face, stored as interleaved x/y pairs
            float[] points = new float[202 * animojiSession.faceCount];
            for (int i = 0; i < animojiSession.faceCount; ++i) {
                for (int j = 0; j < 101; ++j) {
                    // Face i, point j lands at i*202 + j*2; for example face 1, point 3 puts x at
                    // 208 and y at 209. Each face needs at least 101 points.
                    points[i * 101 * 2 + j * 2 + 0] = faces[i].points[j].x;
                    points[i * 101 * 2 + j * 2 + 1] = faces[i].points[j].y;
                }
            }

            animojiSession.landmarks = points;

            int[] iL = new int[animojiSession.faceCount];
            int[] iT = new int[animojiSession.faceCount];
            int[] iR = new int[animojiSession.faceCount];
            int[] iB = new int[animojiSession.faceCount];
            int[] iId = new int[animojiSession.faceCount];
            for (int i = 0; i < animojiSession.faceCount; i++) {
                iL[i] = animojiSession.faces[i].left;
                iT[i] = animojiSession.faces[i].top;
                iR[i] = animojiSession.faces[i].right;
                iB[i] = animojiSession.faces[i].bottom;
                // The id sent for each face is that face's faceCount field.
                iId[i] = faces[i].faceCount;
            }
            faceHandle = JniRelighting3D.setFaces(handle, animojiSession.params.image, animojiSession.params.width, animojiSession.params.height,
                    animojiSession.params.channels, animojiSession.params.pixelFormat, animojiSession.params.rotation, animojiSession.params.mirror,
                    animojiSession.params.timestamp, animojiSession.faceCount, iL, iT, iR, iB, iId, animojiSession.landmarks);
            System.out.println("GPUImageRelighting3DFilter Relight3DManager updateData success " + faceHandle);
            out = faceHandle;
        }
        return out;
    }

    /**
     * Joins every line with a trailing newline; on any exception it returns whatever was read
     * before the failure, possibly nothing.
     */
    private static String readTextFile(String fileName) {
        String res = "";
        try {
            File file = new File(fileName);
            FileInputStream fin = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(fin);
            BufferedReader buffReader = new BufferedReader(reader);
            String strTmp;
            while ((strTmp = buffReader.readLine()) != null) {
                res += strTmp + "\n";
            }
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
