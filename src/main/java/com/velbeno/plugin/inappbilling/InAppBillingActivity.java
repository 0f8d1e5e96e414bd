/*
 * Runs an in-app billing screen on Google Play through IabHelper. onCreate binds to the Play Store
 * billing service; once setup succeeds, the inventory is queried on a background thread and any
 * owned reward item is consumed. A click on the fh view builds a buy intent and launches it,
 * onActivityResult hands the outcome to the helper, and purchaseListener then consumes the reward
 * through consumeListener. All callbacks share billingHelper, which onDestroy tears down and nulls
 * so late callbacks return early. The activity's setupDone gates clicks until setup has finished.
 */
package com.velbeno.plugin.inappbilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.plugin.googlepay.IabHelper;
import com.velbeno.plugin.googlepay.IabResult;
import com.velbeno.plugin.googlepay.Inventory;
import com.velbeno.plugin.googlepay.InventoryQueryTask;
import com.velbeno.plugin.googlepay.OnConsumeFinishedListener;
import com.velbeno.plugin.googlepay.OnIabPurchaseFinishedListener;
import com.velbeno.plugin.googlepay.OnIabSetupFinishedListener;
import com.velbeno.plugin.googlepay.ProductPurchase;
import com.velbeno.plugin.googlepay.QueryInventoryFinishedListener;
import com.velbeno.plugin.googlepay.ServiceConnectionImpl;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Uses an explicit intent, so no intent filter is needed; GooglePayPluginImpl calls this.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, InAppBillingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a1);
        ButterKnife.bind(this);

        // The helper takes this activity as its context and a fixed key string, and it must exist
        // before the debug and setup steps below read it.
        billingHelper = new IabHelper(this, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArNK7O3rCfPg36aIBQ/Zih92dm7AVq7Lc12y0Vbj+6LIuecboGpi5p2L9SUtMyjzo+7+Yy3L1AJ3eWlPT3O9wUmkZTQnhUonExqwG6BhC1VjK1d1ewU+yDi085iOgizTCqFViI4OZNbQMYlTW8S3dTHghTnUo4y+f6RpquqRiOsCgark1xA78OkMdHDxlnWoIooSHh1ZT5+tP6BUp8qzlQamMea0hKAYy4muvcBY/x5k8c+Xb5LzZSVRholDu9P9ZU8t+OA+qwYh6X6VUJvcA+KAZodCxP4CQYcFPY7cm8gauWi/WKIPMAlW75T2gra519UU+IG5ZSQC/nhiBKf8HWwIDAQAB");
        // Enable debug logging on the helper
        IabHelper loggingHelper = this.billingHelper;
        loggingHelper.checkNotDisposed();
        loggingHelper.debugLog = true;

        IabHelper setupHelper = this.billingHelper;
        // This listener is reached in one of two ways: through ServiceConnectionImpl once the bind
        // completes, or called directly below with a failure result when no billing service
        // exists.
        OnIabSetupFinishedListener setupListener = new OnIabSetupFinishedListener() {
            @Override
            public final void onIabSetupFinished(IabResult result) {
                // On failure setupDone stays false, so later clicks on the fh view do nothing.
                if (!result.isSuccess()) {
                    // Oh hey, we have a problem!
                    AlertDialog alertDialog = new AlertDialog.Builder(InAppBillingActivity.this).setMessage("Problem setting up in-app billing: " + result).setNeutralButton("OK", null).create();
                    if (!(alertDialog instanceof AlertDialog)) {
                        alertDialog.show();
                    } else {
                        VdsAgent.showDialog(alertDialog);
                    }
                    return;
                }

                // Have we been disposed of in the meantime?
                if (InAppBillingActivity.this.billingHelper != null) {
                    // Set before the inventory query starts, which enables purchase clicks even
                    // while the query is still running.
                    setupDone = true;

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    List<String> additionalSkuList = new ArrayList<String>();
                    // SKU_REWARD is the only extra SKU passed to the inventory query.
                    additionalSkuList.add(SKU_REWARD);
                    IabHelper helper = billingHelper;
                    QueryInventoryFinishedListener listener = inventoryListener;
                    // The Handler binds to the looper of the thread running this callback, and
                    // InventoryQueryTask receives it along with the listener.
                    Handler handler = new Handler();
                    helper.checkNotDisposed();
                    helper.checkSetupDone("queryInventory");
                    // The checks throw IllegalStateException if the helper is disposed, not set
                    // up, or already running an async operation; nothing here catches that
                    // exception.
                    helper.flagStartAsync("refresh inventory");
                    // The query runs on its own thread because it calls the remote service; its
                    // outcome reaches inventoryListener.
                    new Thread(new InventoryQueryTask(helper, true, additionalSkuList, listener, handler)).start();
                }
            }
        };
        setupHelper.checkNotDisposed();
        // This is the helper's own setupDone, not the activity's, and a second setup on the same
        // helper throws.
        if (setupHelper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        // Storing the connection on the helper lets onDestroy unbind it later.
        setupHelper.serviceConnection = new ServiceConnectionImpl(setupHelper, setupListener);
        // Bind to the Play Store billing service if the device has it
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Binding to an implicit service intent throws on Android 5.0 and later, so the intent is
        // limited to the Play Store package.
        serviceIntent.setPackage("com.android.vending");
        List<ResolveInfo> services = setupHelper.context.getPackageManager().queryIntentServices(serviceIntent, 0);
        // When no service resolves, the listener is called synchronously inside onCreate with a
        // failure result, which shows the error dialog.
        if (services != null && !services.isEmpty()) {
            setupHelper.context.bindService(serviceIntent, setupHelper.serviceConnection, 1);
        } else {
            setupListener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);
        // Pass on the activity result to the helper for handling
        if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposal order: clear the setup flag, unbind only if a connection and context remain,
        // then drop every reference, including any pending purchase listener.
        if (billingHelper != null) {
            // Dispose of the helper and unbind from the billing service
            IabHelper helper = billingHelper;
            helper.setupDone = false;
            if (helper.serviceConnection != null && helper.context != null) {
                helper.context.unbindService(helper.serviceConnection);
            }
            helper.disposed = true;
            helper.context = null;
            helper.serviceConnection = null;
            helper.service = null;
            helper.pendingPurchaseListener = null;

            // Every listener checks this null field to quit if it fires after the activity is
            // destroyed.
            billingHelper = null;
        }
    }

    /**
     * Field initialisers run at construction, before onCreate, so this listener already exists
     * when the setup callback reads it.
     */
    QueryInventoryFinishedListener inventoryListener = new QueryInventoryFinishedListener() {
        @Override
        public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) {
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                AlertDialog alertDialog = new AlertDialog.Builder(InAppBillingActivity.this).setMessage("Failed to query inventory: " + result).setNeutralButton("OK", null).create();
                if (!(alertDialog instanceof AlertDialog)) {
                    alertDialog.show();
                } else {
                    VdsAgent.showDialog(alertDialog);
                }
                return;
            }
            // getPurchase gives null when the reward is not owned, so rewarded is true only for an
            // owned reward.
            ProductPurchase rewardPurchase = inventory.getPurchase(SKU_REWARD);
            rewarded = (rewardPurchase != null);
            new StringBuilder("User has ").append(rewarded ? "rewarded" : "not rewarded");
            // If we own the reward, consume it immediately
            if (rewarded) {
                // A consumable Play item must be consumed before it can be bought again;
                // consumption outcomes go to consumeListener.
                billingHelper.consumeAsync(inventory.getPurchase(SKU_REWARD), consumeListener);
                return;
            }
        }
    };

    // Called when consumption is complete
    OnConsumeFinishedListener consumeListener = new OnConsumeFinishedListener() {
        @Override
        public final void onConsumeFinished(ProductPurchase purchase, IabResult result) {
            new StringBuilder("Consumption finished. Purchase: ").append(purchase).append(", result: ").append(result);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return;
            }
            // The reward is the only sku we consume,
            // so we don't check which sku was consumed.
            if (result.isSuccess()) {			// successfully consumed
                AlertDialog alertDialog = new AlertDialog.Builder(InAppBillingActivity.this).setMessage("You have reward success").setNeutralButton("OK", null).create();
                if (!(alertDialog instanceof AlertDialog)) {
                    alertDialog.show();
                } else {
                    VdsAgent.showDialog(alertDialog);
                }
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(InAppBillingActivity.this).setMessage("Error while consuming: " + result).setNeutralButton("OK", null).create();
                if (!(alertDialog instanceof AlertDialog)) {
                    alertDialog.show();
                } else {
                    VdsAgent.showDialog(alertDialog);
                }
            }
        }
    };
    /**
     * Single product id used by the inventory query, the consume step and the purchase flow.
     */
    static final String SKU_REWARD = "com.mercury.reward";

    @Override
    public String getUrl() {
        // Route string this activity reports through BaseActivity.
        return "ks://billing";
    }

    boolean rewarded = false;

    // The helper object
    IabHelper billingHelper;

    // request code for the purchase flow
    final int RC_REQUEST = 10001;

    /**
     * Reached after the purchase through helper.pendingPurchaseListener once handleActivityResult
     * runs, or directly from onClick when the launch fails.
     */
    OnIabPurchaseFinishedListener purchaseListener = new OnIabPurchaseFinishedListener() {
        @Override
        public final void onIabPurchaseFinished(IabResult result, ProductPurchase purchase) {
            new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return;
            }

            if (result.isFailure()) {
                AlertDialog alertDialog = new AlertDialog.Builder(InAppBillingActivity.this).setMessage("Error purchasing: " + result).setNeutralButton("OK", null).create();
                if (!(alertDialog instanceof AlertDialog)) {
                    alertDialog.show();
                } else {
                    VdsAgent.showDialog(alertDialog);
                }
                return;
            }

            // purchase is used only after the failure return; other SKUs are left unconsumed.
            if (purchase.sku.equals(SKU_REWARD)) {
                billingHelper.consumeAsync(purchase, consumeListener);
            }
        }
    };
    /**
     * Becomes true only after successful setup with the helper still present, and nothing resets
     * it.
     */
    boolean setupDone = false;

    // User clicked the "Reward" button
    @OnClick(R.id.fh)
    @Override
    @Instrumented
    public void onClick(View view) {
        // Analytics hook from the GrowingIO SDK, run before any billing logic.
        VdsAgent.onClick(this, view);
        // Clicks before setup finishes are ignored without feedback.
        if (setupDone) {
            // launch the reward purchase UI flow.
            String sku = SKU_REWARD;
            int rc = RC_REQUEST;
            String itemType;
            try {
                IabHelper helper = billingHelper;
                OnIabPurchaseFinishedListener purchaseFinishedListener = purchaseListener;
                helper.checkNotDisposed();
                helper.checkSetupDone("launchPurchaseFlow");
                // If another async operation is still flagged, for example the startup inventory
                // query, this throws and the outer catch drops the click.
                helper.flagStartAsync("launchPurchaseFlow");
                itemType = "inapp";
                // With itemType set to inapp just above, the subscription check is false and the
                // buy path always runs.
                if (itemType.equals("subs") && !helper.subscriptionsSupported) {
                    IabResult iabResult = new IabResult(-1009, "Subscriptions are not available.");
                    // Each error path calls dismissPurchaseFlow before reporting to the listener
                    // with a null purchase.
                    helper.dismissPurchaseFlow();
                    if (purchaseFinishedListener != null) {
                        purchaseFinishedListener.onIabPurchaseFinished(iabResult, null);
                    }
                } else {
                    IabResult r;
                    Bundle buyIntentBundle;
                    int response;
                    try {
                        new StringBuilder("Constructing buy intent for ").append(sku).append(", item type: ").append(itemType);
                        // Remote call to the billing service, with an empty payload string; it may
                        // throw RemoteException.
                        buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), sku, itemType, "");
                        response = helper.getResponseCodeFromBundle(buyIntentBundle);
                        // Any nonzero response code is treated as a failure, and the listener gets
                        // that code with the message "Unable to buy item".
                        if (response != 0) {
                            IabHelper.logError("Unable to buy item, Error response: " + IabHelper.getResponseDesc(response));
                            helper.dismissPurchaseFlow();
                            r = new IabResult(response, "Unable to buy item");
                            if (purchaseFinishedListener != null) {
                                purchaseFinishedListener.onIabPurchaseFinished(r, null);
                            }
                        } else {
                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            new StringBuilder("Launching buy intent for ").append(sku).append(". Request code: ").append(rc);
                            // The request code, listener and item type are saved on the helper
                            // before launching, so handleActivityResult can finish the purchase
                            // when onActivityResult fires.
                            helper.requestCode = rc;
                            helper.pendingPurchaseListener = purchaseFinishedListener;
                            helper.purchaseItemType = itemType;
                            // Launches the Play purchase UI with zero fill-in flags, mask and
                            // extra flags; the result arrives in onActivityResult with request
                            // code rc.
                            startIntentSenderForResult(pendingIntent.getIntentSender(), rc, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
                        }
                    } catch (IntentSender.SendIntentException e) {
                        IabHelper.logError("SendIntentException while launching purchase flow for sku " +
                                sku);
                        e.printStackTrace();
                        helper.dismissPurchaseFlow();
                        r = new IabResult(-1004, "Failed to send intent.");
                        if (purchaseFinishedListener != null) {
                            purchaseFinishedListener.onIabPurchaseFinished(r, null);
                        }
                    } catch (RemoteException e) {
                        IabHelper.logError("RemoteException while launching purchase flow for sku " +
                                sku);
                        e.printStackTrace();
                        helper.dismissPurchaseFlow();
                        r = new IabResult(-1001, "Remote exception while starting purchase flow");
                        if (purchaseFinishedListener != null) {
                            purchaseFinishedListener.onIabPurchaseFinished(r, null);
                        }
                    }
                }
            } catch (IllegalStateException e1) {
                // helper disposed, not set up or already busy: ignore the click
            }
        }
    }

}
