/*
 * Plays the hit sound once its sample has loaded: full volume on both channels, no loop, normal
 * rate. A sample id of zero is skipped.
 */
package com.velbeno.plugin.qrcode;

import android.media.SoundPool;

final class QRCodeScanFragment$6 implements SoundPool.OnLoadCompleteListener {
    final QRCodeScanFragment fragment;

    QRCodeScanFragment$6(QRCodeScanFragment qRCodeScanFragment) {
        this.fragment = qRCodeScanFragment;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (sampleId != 0) {
            soundPool.play(sampleId, 1.0f, 1.0f, 1000, 0, 1.0f);
        }
    }
}
