package com.velbeno.gifshow.util;

import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.utility.config.AppConfig;

/**
 * The recorder's sizes from the encode config the server sets (AppPreferences.getEncodeConfig):
 * the preview (and encode) width and height, and the time between two frames in ms.
 */
public class EncodeSizeUtils {

    public static int getPreviewWidth() {
        return AppPreferences.getEncodeConfig().getWidth();
    }

    public static int getPreviewHeight() {
        return AppPreferences.getEncodeConfig().getHeight();
    }

    /** Milliseconds between two recorded frames. */
    public static int getEncodeDelay() {
        return AppPreferences.getEncodeConfig().getDelay();
    }

    /** The longer side of the encoded video; a clip's frames are decoded at most this large. */
    public static int getMaxEncodeSide(boolean forPhoto) {
        EncodeConfig config = AppPreferences.getEncodeConfig();
        return Math.max(config.getWidth(), config.getHeight());
    }

    /** Whether the encoder takes the high-quality (hardware) path, which writes mp4 only. */
    public static boolean isHighQualitySupported() {
        return AppPreferences.getEncodeConfig().isUseHardwareEncode();
    }

    /** The Google Play build: it updates through Google Play and tells the server so ("app" = 1). */
    public static boolean isSpecialChannel() {
        return "google".equalsIgnoreCase(AppConfig.channel);
    }
}
