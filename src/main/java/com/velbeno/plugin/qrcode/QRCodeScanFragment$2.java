/*
 * Callback handed to StickerAdapter in onCreateView. The string it receives is shown in the
 * unknown-code mask at normal, non-error size.
 */
package com.velbeno.plugin.qrcode;

import com.velbeno.plugin.qrcode.handler.CountryCallback;

final class QRCodeScanFragment$2 implements CountryCallback {
    final QRCodeScanFragment fragment;

    QRCodeScanFragment$2(QRCodeScanFragment qRCodeScanFragment) {
        this.fragment = qRCodeScanFragment;
    }

    @Override
    public final void onResult(String code) {
        this.fragment.showUnknownCode(code, false);
    }
}
