/*
 * Delayed task that only sets mZxingview to VISIBLE. onDestroyView drops it if it is still
 * pending.
 */
package com.velbeno.plugin.qrcode;

import android.view.View;

final class QRCodeScanFragment$4 implements Runnable {
    final QRCodeScanFragment fragment;

    QRCodeScanFragment$4(QRCodeScanFragment qRCodeScanFragment) {
        this.fragment = qRCodeScanFragment;
    }

    @Override
    public final void run() {
        this.fragment.mZxingview.setVisibility(View.VISIBLE);
    }
}
