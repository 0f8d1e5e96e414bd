/*
 * Holds a static lock object and two enums: Style (LIST, GRID) and Type (CAMERA, GALLERY).
 */
package com.velbeno.gifshow.util.rx;

public final class RxImageSupplier {
    private static final Object lock = new Object();

    public enum Style {
        LIST,
        GRID
    }

    public enum Type {
        CAMERA,
        GALLERY
    }
}
