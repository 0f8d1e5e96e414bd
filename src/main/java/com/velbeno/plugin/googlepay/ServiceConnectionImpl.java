/*
 * Completes the IabHelper's setup when the billing service binds: it stores the service, checks
 * in-app support, records subscription support and then sets setupDone. The setup listener is told
 * exactly once per connection, with 0 on success, the store's code when in-app billing is refused,
 * or -1001 when a service call fails.
 */
package com.velbeno.plugin.googlepay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Finishes the helper's setup once the store's billing service is bound: it must support billing
 * version 3 for in-app products; subscriptions are noted when supported too.
 */
public class ServiceConnectionImpl implements ServiceConnection {
    private final IabHelper helper;
    private final OnIabSetupFinishedListener listener;

    public ServiceConnectionImpl(IabHelper helper, OnIabSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A disposed helper gets no service and its listener is not told.
        if (helper.disposed) {
            return;
        }
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        String packageName = helper.context.getPackageName();
        try {
            // A non-zero answer fails the setup and leaves setupDone false.
            int response = helper.service.isBillingSupported(3, packageName, "inapp");
            if (response != 0) {
                helper.subscriptionsSupported = false;
                listener.onIabSetupFinished(new IabResult(response, "The store does not offer billing version 3."));
                return;
            }
            // Subscriptions are checked only after in-app passes; lacking them does not fail the
            // setup.
            helper.subscriptionsSupported = helper.service.isBillingSupported(3, packageName, "subs") == 0;
            helper.setupDone = true;
        } catch (RemoteException e) {
            // When either check throws, setupDone stays false.
            listener.onIabSetupFinished(new IabResult(-1001, "The billing service failed during setup."));
            return;
        }
        listener.onIabSetupFinished(new IabResult(0, "Set up."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the service is cleared; setupDone stays true.
        helper.service = null;
    }
}
