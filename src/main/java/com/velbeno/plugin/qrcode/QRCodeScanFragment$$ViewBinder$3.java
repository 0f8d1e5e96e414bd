/*
 * Click listener for R.id.kg. doClick calls onLeftBtnClick, which finishes the host activity and
 * so closes the whole scanner screen.
 */
package com.velbeno.plugin.qrcode;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class QRCodeScanFragment$$ViewBinder$3 extends DebouncingOnClickListener {
    final QRCodeScanFragment$$ViewBinder binder;
    final QRCodeScanFragment target;

    QRCodeScanFragment$$ViewBinder$3(QRCodeScanFragment$$ViewBinder qRCodeScanFragment$$ViewBinder, QRCodeScanFragment qRCodeScanFragment) {
        this.binder = qRCodeScanFragment$$ViewBinder;
        this.target = qRCodeScanFragment;
    }

    @Override
    public final void doClick(View view) {
        this.target.onLeftBtnClick();
    }
}
