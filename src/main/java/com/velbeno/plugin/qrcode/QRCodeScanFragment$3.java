/*
 * Scanner delegate that onCreateView installs. On each decoded camera result it stops scanning,
 * vibrates for 200 ms and plays a sound. It then dispatches the text as a non-album result and
 * schedules a restart one second later.
 */
package com.velbeno.plugin.qrcode;

import android.media.SoundPool;
import android.os.Vibrator;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;

final class QRCodeScanFragment$3 implements QRCodeView.Delegate {
    final QRCodeScanFragment fragment;

    QRCodeScanFragment$3(QRCodeScanFragment qRCodeScanFragment) {
        this.fragment = qRCodeScanFragment;
    }

    @Override
    public final void onScanQRCodeSuccess(String result) {
        this.fragment.mZxingview.stopSpot();
        ((Vibrator) this.fragment.getActivity().getSystemService("vibrator")).vibrate(200);
        if (this.fragment.soundPool == null) {
            // Created lazily on the first hit and reused after that. The sample is loaded again on
            // every hit and played by $6 once loading completes.
            this.fragment.soundPool = new SoundPool(1, 3, 0);
        }
        // Any failure in sound setup is only printed, so it cannot keep dispatchResult below from
        // running.
        try {
            this.fragment.soundPool.setOnLoadCompleteListener(new QRCodeScanFragment$6(this.fragment));
            this.fragment.soundPool.load(App.getInstance(), R.raw.h, 0);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.fragment.dispatchResult(false, result);
        this.fragment.handler.postDelayed(new QRCodeScanFragment$3$1(this), 1000);
    }
}
