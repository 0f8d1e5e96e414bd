/*
 * Click listener that the binder attaches to the R.id.a29 mask view. doClick calls the fragment's
 * hideMask, which hides the mask and restarts scanning.
 */
package com.velbeno.plugin.qrcode;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class QRCodeScanFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final QRCodeScanFragment$$ViewBinder binder;
    final QRCodeScanFragment target;

    QRCodeScanFragment$$ViewBinder$1(QRCodeScanFragment$$ViewBinder qRCodeScanFragment$$ViewBinder, QRCodeScanFragment qRCodeScanFragment) {
        this.binder = qRCodeScanFragment$$ViewBinder;
        this.target = qRCodeScanFragment;
    }

    @Override
    public final void doClick(View view) {
        this.target.hideMask();
    }
}
