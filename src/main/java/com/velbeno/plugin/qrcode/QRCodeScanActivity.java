/*
 * Creates a QRCodeScanFragment as its single fragment and passes page-id requests on to it.
 */
package com.velbeno.plugin.qrcode;

import android.support.v4.app.Fragment;

import com.velbeno.gifshow.activity.SingleFragmentActivity;

/** Hosts the scan screen, which QRCodePlugin.startQRCodeActivity opens. */
public class QRCodeScanActivity extends SingleFragmentActivity {
    private QRCodeScanFragment mFragment;

    @Override
    protected final Fragment createFragment() {
        // getPageId reads this field, so it must not be called before createFragment has run.
        mFragment = new QRCodeScanFragment();
        return mFragment;
    }

    @Override
    public int getPageId() {
        return mFragment.getPageId();
    }

    @Override
    public String getUrl() {
        return "ks://qrcodescan";
    }
}
