/*
 * Defines the numeric codes this package uses for raw YUV layouts, separate from MediaCodec's own
 * color-format constants.
 */
package com.kwai.video.editorsdk2.mediacodec;

public class ColorFormats {
    public enum ColorFormat {
        COLOR_FormatI420(0),
        COLOR_FormatYV12(1),
        COLOR_FormatNV21(2),
        COLOR_FormatNV12(3);
        private int value;
        ColorFormat(int value) {
            this.value = value;
        }
        public final int getValue() {
            return value;
        }
        @Override
        public final String toString() {
            // Prints the numeric code, not the constant name, so NV12 prints as 3.
            return value+"";
        }
    }
}
