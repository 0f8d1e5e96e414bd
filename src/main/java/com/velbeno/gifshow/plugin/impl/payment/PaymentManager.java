package com.velbeno.gifshow.plugin.impl.payment;

/**
 * The payment service that PaymentPlugin.createPaymentManager builds. No member is called yet by
 * the files that compile; the service itself (wallet, recharge, withdraw) is not part of the tree.
 */
public interface PaymentManager {
}
