/*
 * On message 1000, finishes the splash once the elapsed realtime reaches its duration; otherwise
 * it reposts the same message 50 ms later. Polling stops when the splash is marked finished.
 */
package com.velbeno.gifshow.advertisement;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class SplashHandler extends Handler {

    final SplashActivity splash;

    SplashHandler(SplashActivity splashActivity) {
        this.splash = splashActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                if (!splash.finished) {
                    if (SystemClock.elapsedRealtime() - splash.startTime >= splash.duration) {
                        splash.finish();
                    } else {
                        sendEmptyMessageDelayed(1000, 50);
                    }
                }
                break;
        }
    }

}
