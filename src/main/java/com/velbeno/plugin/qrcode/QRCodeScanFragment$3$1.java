/*
 * Restart task posted one second after a camera hit. The paused check skips the restart if onPause
 * ran in the meantime, because onResume restarts scanning on its own.
 */
package com.velbeno.plugin.qrcode;

final class QRCodeScanFragment$3$1 implements Runnable {
    final QRCodeScanFragment$3 scanDelegate;

    QRCodeScanFragment$3$1(QRCodeScanFragment$3 scanDelegate) {
        this.scanDelegate = scanDelegate;
    }

    @Override
    public final void run() {
        if (!this.scanDelegate.fragment.paused) {
            this.scanDelegate.fragment.mZxingview.startSpot();
            QRCodeLogger.logScanStart();
        }
    }
}
