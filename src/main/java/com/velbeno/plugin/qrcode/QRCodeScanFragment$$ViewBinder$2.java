/*
 * Click listener for R.id.a28. doClick forwards to openMyQRCode, which asks the QR-code plugin to
 * open its my-QR-code screen on the host BaseActivity.
 */
package com.velbeno.plugin.qrcode;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class QRCodeScanFragment$$ViewBinder$2 extends DebouncingOnClickListener {
    final QRCodeScanFragment$$ViewBinder binder;
    final QRCodeScanFragment target;

    QRCodeScanFragment$$ViewBinder$2(QRCodeScanFragment$$ViewBinder qRCodeScanFragment$$ViewBinder, QRCodeScanFragment qRCodeScanFragment) {
        this.binder = qRCodeScanFragment$$ViewBinder;
        this.target = qRCodeScanFragment;
    }

    @Override
    public final void doClick(View view) {
        this.target.openMyQRCode();
    }
}
