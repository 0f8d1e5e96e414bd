package com.velbeno.plugin.qrcode.handler;

import com.velbeno.plugin.qrcode.QRCodeLogger;

/**
 * One kind of scanned code. handle returns true when it took the content, which ends the scan
 * screen's dispatch; fromAlbum tells a picture from the album from the camera.
 */
public interface QRCodeHandler {
    boolean handle(boolean fromAlbum, String content);

    /** Logs the content under the handler's route type, for the source it came from. */
    static void log(boolean fromAlbum, int routeType, String content) {
        if (fromAlbum) {
            QRCodeLogger.logAlbumResult(routeType, content);
        } else {
            QRCodeLogger.logCameraResult(routeType, content);
        }
    }
}
