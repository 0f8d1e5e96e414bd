package com.velbeno.plugin.googlepay;

import android.os.Handler;

import java.util.List;

/**
 * Reads the owned in-app products off the main thread and answers on the caller's handler. The
 * products' store details (prices, titles) are not read: nothing shows them.
 */
public class InventoryQueryTask implements Runnable {
    private final IabHelper helper;
    private final QueryInventoryFinishedListener listener;
    private final Handler handler;

    public InventoryQueryTask(IabHelper helper, boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener, Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        IabResult result = new IabResult(0, "Owned products read.");
        Inventory inventory = null;
        try {
            inventory = helper.queryPurchases("inapp");
        } catch (IabException e) {
            result = e.getResult();
        }
        helper.dismissPurchaseFlow();
        final IabResult queried = result;
        final Inventory owned = inventory;
        if (!helper.disposed && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryInventoryFinished(queried, owned);
                }
            });
        }
    }
}
