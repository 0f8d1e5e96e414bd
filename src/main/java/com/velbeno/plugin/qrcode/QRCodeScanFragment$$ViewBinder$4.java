/*
 * Click listener for R.id.kh. doClick passes the tapped view on to openAlbum, which disables that
 * view until the album picker returns a result.
 */
package com.velbeno.plugin.qrcode;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class QRCodeScanFragment$$ViewBinder$4 extends DebouncingOnClickListener {
    final QRCodeScanFragment$$ViewBinder binder;
    final QRCodeScanFragment target;

    QRCodeScanFragment$$ViewBinder$4(QRCodeScanFragment$$ViewBinder qRCodeScanFragment$$ViewBinder, QRCodeScanFragment qRCodeScanFragment) {
        this.binder = qRCodeScanFragment$$ViewBinder;
        this.target = qRCodeScanFragment;
    }

    @Override
    public final void doClick(View view) {
        this.target.openAlbum(view);
    }
}
