/*
 * Plugin contract for payments: builds a Pay for one provider from the payment config, creates a
 * PaymentManager from a Context, and opens the wallet, fans-top and coin-recharge screens.
 */
package com.velbeno.gifshow.plugin.impl.payment;

import android.app.Activity;
import android.content.Context;

import com.kwai.annotation.Factory;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.model.response.PaymentConfigResponse;
import com.velbeno.gifshow.pay.Pay;
import com.velbeno.gifshow.plugin.impl.PluginBase;

public interface PaymentPlugin extends PluginBase {
    Pay createPay(GifshowActivity gifshowActivity, PaymentConfigResponse.PayProvider payProvider);

    @Factory
    PaymentManager createPaymentManager(Context context);

    void startFansTopActivity(Activity activity, String photoId, String source);

    void startMyWalletActivity(Context context);

    void startRechargeKwaiCoinListActivity(Context context, String source);

    /**
     * Unlike the Context overload, this form needs an Activity plus the amount and a requestCode
     * to start the recharge list for a result.
     */
    void startRechargeKwaiCoinListActivityForResult(Activity activity, String source, long amount, int requestCode);
}
