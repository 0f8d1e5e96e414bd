/*
 * Carries an immutable pixel width and height, and turns the platform's two size types into arrays
 * of it, in the same order: the newer android.util.Size array and Camera1's Camera.Size list.
 */
package com.kwai.camerasdk.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * A width and height in pixels (preview, picture and frame sizes).
 */
public class Size {
    private final int width;

    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static Size[] arrayFromAndroidSize(android.util.Size[] sizes) {
        // A null input gives an empty array rather than null, so callers can loop over the result
        // without a check.
        if (sizes == null) {
            return new Size[0];
        }
        Size[] result = new Size[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            result[i] = new Size(sizes[i].getWidth(), sizes[i].getHeight());
        }
        return result;
    }

    public static Size[] arrayFromCameraSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return new Size[0];
        }
        Size[] result = new Size[sizes.size()];
        for (int i = 0; i < sizes.size(); i++) {
            result[i] = new Size(sizes.get(i).width, sizes.get(i).height);
        }
        return result;
    }
}
