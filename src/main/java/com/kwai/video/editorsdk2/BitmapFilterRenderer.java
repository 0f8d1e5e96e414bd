/*
 * Reads the whole bitmap into one ARGB int array, runs the beauty pass and then the lookup pass
 * over that same array, and writes it back once at the end. Both passes keep each pixel's alpha
 * byte as it was.
 */
package com.kwai.video.editorsdk2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Applies the editor's beauty and colour filters to a bitmap in place, on the CPU. Beauty lifts
 * brightness by bright percent and blends in a 3x3 blur by soft percent; a colour filter maps
 * each pixel through its lookup image (the first resource file: an 8x8 grid of 64x64 tiles) and
 * blends the result by its intensity. A filter without a readable lookup image leaves colours.
 */
public class BitmapFilterRenderer {

    public void filterBitmap(Bitmap bitmap, EditorSdk2.BeautyFilterParam beauty, EditorSdk2.ColorFilterParam color) {
        // Immutable bitmaps are skipped because setPixels would reject them.
        if (bitmap == null || !bitmap.isMutable()) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (beauty != null) {
            applyBeauty(pixels, w, h, beauty.bright / 100f, beauty.soft / 100f);
        }
        if (color != null && color.resourceFiles != null && color.resourceFiles.length > 0) {
            Bitmap lut = BitmapFactory.decodeFile(color.resourceFiles[0]);
            // Only an exact 512x512 lookup image is used; an intensity of 100 or more applies the
            // lookup fully, and 0 or less leaves colours as they are.
            if (lut != null && lut.getWidth() == 512 && lut.getHeight() == 512) {
                applyLookup(pixels, lut, (float) Math.max(0, Math.min(1, color.intensity / 100.0)));
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void applyBeauty(int[] pixels, int w, int h, float bright, float soft) {
        // The blur reads from this copy so each pixel averages original neighbours, not ones
        // already changed in this pass.
        int[] source = pixels.clone();
        // With bright 50 the lift is 0.15, and with soft 100 the blend is 0.5: a channel of 100
        // whose nine-pixel mean is 130 becomes smooth 115, then 115 + 140 * 0.15 = 136.
        float lift = Math.max(0, Math.min(1, bright)) * 0.3f;
        float blend = Math.max(0, Math.min(1, soft)) * 0.5f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[3];
                int n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        // Edge pixels clamp their neighbours to the border, so n is always 9 and
                        // border pixels count their own values more than once.
                        int sx = Math.max(0, Math.min(w - 1, x + dx));
                        int sy = Math.max(0, Math.min(h - 1, y + dy));
                        int p = source[sy * w + sx];
                        sum[0] += (p >> 16) & 0xff;
                        sum[1] += (p >> 8) & 0xff;
                        sum[2] += p & 0xff;
                        n++;
                    }
                }
                int p = source[y * w + x];
                int[] out = new int[3];
                for (int c = 0; c < 3; c++) {
                    int v = (p >> (16 - 8 * c)) & 0xff;
                    float smooth = v + (sum[c] / (float) n - v) * blend;
                    out[c] = Math.min(255, Math.round(smooth + (255 - smooth) * lift));
                }
                pixels[y * w + x] = (p & 0xff000000) | (out[0] << 16) | (out[1] << 8) | out[2];
            }
        }
    }

    private static void applyLookup(int[] pixels, Bitmap lut, float intensity) {
        int[] table = new int[512 * 512];
        lut.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            // The top six bits of each channel pick the cell: blue picks the tile, red the column
            // and green the row inside it; e.g. r 200, g 100, b 40 gives tile 10, lx 178, ly 89.
            int tile = b >> 2;
            int lx = (tile % 8) * 64 + (r >> 2);
            int ly = (tile / 8) * 64 + (g >> 2);
            int q = table[ly * 512 + lx];
            // Each channel moves toward the table colour by intensity, e.g. r 200 toward 100 at
            // 0.5 gives 150.
            int nr = Math.round(r + (((q >> 16) & 0xff) - r) * intensity);
            int ng = Math.round(g + (((q >> 8) & 0xff) - g) * intensity);
            int nb = Math.round(b + ((q & 0xff) - b) * intensity);
            pixels[i] = (p & 0xff000000) | (nr << 16) | (ng << 8) | nb;
        }
    }
}
