/*
 * Lazily creates one PaymentManager from the payment plugin, under a lock shared by the
 * first-frame step and getPaymentManager, so it is created once. After the first frame it also
 * calls GifshowApplication.getPaymentManager on a background task while isSetupIncomplete() holds.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.payment.PaymentManager;
import com.velbeno.gifshow.plugin.impl.payment.PaymentPlugin;

public class PaymentInitModule extends AppInitTask {

    private static PaymentManager paymentManager;
    /**
     * Guards both the null check and the creation, so two threads cannot each build a manager.
     */
    private static final Object lock = new Object();

    @Override
    public final void onFirstFrame() {
        super.onFirstFrame();
        synchronized (lock) {
            if (paymentManager == null) {
                paymentManager = PluginLoader.getPlugin(PaymentPlugin.class).createPaymentManager(GifshowApplication.getInstance());
            }
        }
        runInBackground(new Runnable() {
            @Override
            public void run() {
                if (isSetupIncomplete()) {
                    GifshowApplication.getPaymentManager();
                }
            }
        });
    }

    public static PaymentManager getPaymentManager() {
        synchronized (lock) {
            if (paymentManager == null) {
                paymentManager = PluginLoader.getPlugin(PaymentPlugin.class).createPaymentManager(GifshowApplication.getInstance());
            }
        }
        // Read after the lock is released; the shown code assigns the field only while it is null.
        return paymentManager;

    }
}
