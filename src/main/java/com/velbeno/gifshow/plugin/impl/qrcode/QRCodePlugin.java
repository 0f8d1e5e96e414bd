/*
 * Plugin contract for QR codes: gives the image and card files and opens the QR code screens from
 * a GifshowActivity.
 */
package com.velbeno.gifshow.plugin.impl.qrcode;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.PluginBase;

import java.io.File;

public interface QRCodePlugin extends PluginBase {
    /**
     * Both names are format patterns: the %s is filled in to give a distinct .jpg file name per
     * value.
     */
    public static final String QRCODE_CARD_PATH = "qrcode_card_%s.jpg";
    public static final String QRCODE_PATH = "qrcode_%s.jpg";

    File getQRCodeCardFile();

    File getQRCodeImageFile();

    void startMyQRCodeActivity(GifshowActivity gifshowActivity);

    void startQRCodeActivity(GifshowActivity gifshowActivity);
}
