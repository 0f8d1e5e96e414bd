/*
 * Error callback that onCreateView passes to ApiRequest. A KwaiError's message is shown in the
 * unknown-code mask in the error text size. Any other VolleyError falls back to the default
 * ErrorReporter handling.
 */
package com.velbeno.plugin.qrcode;

import com.android.volley.VolleyError;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.util.error.ErrorReporter;

final class QRCodeScanFragment$1 extends ErrorReporter {
    final QRCodeScanFragment fragment;

    QRCodeScanFragment$1(QRCodeScanFragment qRCodeScanFragment) {
        this.fragment = qRCodeScanFragment;
    }

    @Override
    public final void onError(VolleyError volleyError) {
        if (volleyError instanceof KwaiError) {
            this.fragment.showUnknownCode(volleyError.getMessage(), true);
        } else {
            super.onError(volleyError);
        }
    }
}
