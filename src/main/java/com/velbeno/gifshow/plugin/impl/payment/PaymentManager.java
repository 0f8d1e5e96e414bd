package com.velbeno.gifshow.plugin.impl.payment;

import com.velbeno.gifshow.plugin.impl.payment.model.PaymentResult;

import io.reactivex.Observable;

/**
 * The payment service that PaymentPlugin.createPaymentManager builds; the service itself (wallet,
 * recharge, withdraw) is not part of the tree.
 */
public interface PaymentManager {
    /** Lets the user bind the account that withdrawals go to. */
    Observable<PaymentResult> bindWithdrawType();
}
