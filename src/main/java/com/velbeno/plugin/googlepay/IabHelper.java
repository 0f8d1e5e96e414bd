/*
 * Reads the outcome of purchases, consumes owned products and lists them through the store's
 * billing service, which ServiceConnectionImpl binds and stores in service before setting
 * setupDone. A purchase screen's result is matched by requestCode in handleActivityResult, which
 * builds a ProductPurchase of purchaseItemType and hands it to pendingPurchaseListener.
 * consumeAsync and InventoryQueryTask, which calls queryPurchases, do their work off the calling
 * thread and post the answer to a Handler. flagStartAsync and dismissPurchaseFlow share one flag
 * that allows a single such operation at a time. Every purchase, whether just bought or already
 * owned, is kept only when verifyPurchase accepts its signature against publicKeyBase64.
 */
package com.velbeno.plugin.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's billing service (version 3): setup through ServiceConnectionImpl, the
 * owned products, purchase results and consumption. A purchase counts only when its data carries
 * a valid store signature for the app's public key.
 */
public class IabHelper {
    /**
     * Log tag that logError writes under.
     */
    private static final String TAG = "IabHelper";
    /**
     * Passed to consumePurchase and getPurchases.
     */
    private static final int API_VERSION = 3;
    /**
     * Holds the application context, which getPackageName is read from for each service call.
     */
    public Context context;
    /**
     * ServiceConnectionImpl sets this on connect and clears it on disconnect; consumeAsync and
     * queryPurchases call it directly, so it must be bound first.
     */
    public IInAppBillingService service;
    public ServiceConnection serviceConnection;
    /**
     * Set only once billing version 3 supports in-app products; checkSetupDone throws until then.
     */
    public boolean setupDone;
    /**
     * Once true, checkNotDisposed throws and finished async work no longer reaches its listener.
     */
    public boolean disposed;
    public boolean debugLog;
    public boolean subscriptionsSupported;
    /**
     * The request code the purchase screen was started with; other results are left to the caller.
     */
    public int requestCode;
    public String purchaseItemType;
    /**
     * Read once per result in handleActivityResult; may be null, in which case the result is
     * dropped.
     */
    public OnIabPurchaseFinishedListener pendingPurchaseListener;
    private final String publicKeyBase64;
    /**
     * Both fields are read and written only under this object's monitor; asyncOperation names the
     * running operation for the error message.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";

    public IabHelper(Context context, String publicKeyBase64) {
        this.context = context.getApplicationContext();
        this.publicKeyBase64 = publicKeyBase64;
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("The billing helper is closed.");
        }
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("The billing helper is not set up for " + operation);
        }
    }

    /**
     * Check and set happen under one lock, so two threads cannot both start; for example a second
     * consume while one runs throws "consume has to wait: consume is running".
     */
    public synchronized void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException(operation + " has to wait: " + asyncOperation + " is running");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    /**
     * Clears the flag even when none was set; every async path here and InventoryQueryTask call it
     * when finished.
     */
    public synchronized void dismissPurchaseFlow() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * A missing code counts as 0 (OK), a Long is narrowed to int, and any other type throws.
     */
    public int getResponseCodeFromBundle(Bundle bundle) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            return (int) (long) (Long) code;
        }
        throw new RuntimeException("RESPONSE_CODE of type " + code.getClass().getName());
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    /**
     * Codes at or below -1000 index the helper's own table: -1003 gives index 3, "signature not
     * valid", while -1011 is past its 11 entries and gives "helper error -1011". Codes 0 to 8
     * index the store table, so 7 gives "item already owned"; any other value, such as -1 or 9,
     * gives "store response " and the number.
     */
    public static String getResponseDesc(int code) {
        String[] store = {"ok", "cancelled by the user", "service unavailable", "billing unavailable", "item unavailable",
                "developer error", "error", "item already owned", "item not owned"};
        String[] own = {"ok", "remote error", "bad response", "signature not valid", "intent not sent", "cancelled by the user",
                "unknown purchase response", "token missing", "unknown error", "no subscriptions", "consumption not allowed"};
        if (code <= -1000) {
            int index = -1000 - code;
            return index < own.length ? own[index] : "helper error " + code;
        }
        return code >= 0 && code < store.length ? store[code] : "store response " + code;
    }

    /**
     * The result of the purchase screen started with requestCode; false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the disposed and setup checks, so results for other requests return false
        // even after disposal.
        if (requestCode != this.requestCode) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The flag is cleared before the listener runs, so the listener may start the next
        // operation.
        dismissPurchaseFlow();
        OnIabPurchaseFinishedListener listener = pendingPurchaseListener;
        IabResult result;
        ProductPurchase purchase = null;
        if (data == null) {
            result = new IabResult(-1002, "No purchase data came back.");
        } else {
            Object code = data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE");
            // Read like getResponseCodeFromBundle but without throwing: a missing code or one of
            // another type counts as 0.
            int response = code instanceof Integer ? (Integer) code : code instanceof Long ? (int) (long) (Long) code : 0;
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // RESULT_OK with code 0 is checked for a signature; RESULT_OK with another code keeps
            // the store's code; RESULT_CANCELED gives -1005 whatever the code; any other result
            // code gives -1006.
            if (resultCode == Activity.RESULT_OK && response == 0) {
                // Missing data or signature is reported as an invalid signature (-1003), not as
                // unreadable data.
                if (purchaseData == null || signature == null || !verifyPurchase(purchaseData, signature)) {
                    result = new IabResult(-1003, "The purchase signature is not valid.");
                } else {
                    try {
                        // Parsing the purchase JSON can throw, which is reported as -1002.
                        purchase = new ProductPurchase(purchaseItemType, purchaseData, signature);
                        result = new IabResult(0, "Bought.");
                    } catch (JSONException e) {
                        result = new IabResult(-1002, "The purchase data is not readable.");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result = new IabResult(response, "The store refused the purchase.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(-1005, "Cancelled.");
            } else {
                result = new IabResult(-1006, "The purchase screen gave no known answer.");
            }
        }
        // The listener runs on the thread that delivered the activity result, and purchase is
        // non-null only when result is 0.
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
        // True means the result belonged to this helper, whether the purchase succeeded or not.
        return true;
    }

    /**
     * Throws if another async operation runs. The Handler is bound to the calling thread, which
     * therefore needs a Looper; the listener is called on that thread.
     */
    public void consumeAsync(final ProductPurchase purchase, final OnConsumeFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // The token comes from the purchase data and is empty when the data had none.
                    int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
                    result = response == 0 ? new IabResult(0, "Consumed " + purchase.sku)
                            : new IabResult(response, "Could not consume " + purchase.sku);
                } catch (RemoteException e) {
                    result = new IabResult(-1001, "The billing service failed while consuming " + purchase.sku);
                }
                // Cleared before posting, so the listener can start another operation.
                dismissPurchaseFlow();
                final IabResult consumed = result;
                // Disposal is checked only after the service call returns; if the helper was
                // disposed meanwhile, the listener is not told.
                if (!disposed && listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeFinished(purchase, consumed);
                        }
                    });
                }
            }
        }, "iab-consume").start();
    }

    /**
     * The owned products of one type; those without a valid signature are left out.
     */
    Inventory queryPurchases(String itemType) throws IabException {
        Inventory inventory = new Inventory();
        // A null token asks for the first page.
        String continuationToken = null;
        try {
            do {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continuationToken);
                int response = getResponseCodeFromBundle(owned);
                // Any non-zero code aborts the whole query, and pages already read are dropped.
                if (response != 0) {
                    throw new IabException(response, "The owned products could not be read.");
                }
                ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Data and signatures are paired by index; a page without either list adds
                // nothing.
                for (int i = 0; dataList != null && signatureList != null && i < dataList.size(); i++) {
                    if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                        ProductPurchase purchase = new ProductPurchase(itemType, dataList.get(i), signatureList.get(i));
                        // Keyed by SKU, so a later purchase of the same SKU replaces an earlier
                        // one.
                        inventory.purchases.put(purchase.sku, purchase);
                    } else {
                        logError("Owned product left out: its signature is not valid.");
                    }
                }
                // The loop ends when the token is null or empty.
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (RemoteException e) {
            throw new IabException(-1001, "The billing service failed while reading owned products.", e);
        } catch (JSONException e) {
            throw new IabException(-1002, "The owned products' data is not readable.", e);
        }
        return inventory;
    }

    /**
     * False for an empty key, data or signature. The key is decoded from Base64 X.509 form on
     * every call, the data's UTF-8 bytes are checked with SHA1withRSA, and any exception, such as
     * bad Base64 or a bad key, gives false instead of propagating.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(publicKeyBase64) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
