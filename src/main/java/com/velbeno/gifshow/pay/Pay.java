package com.velbeno.gifshow.pay;

/**
 * One payment through one provider, as PaymentPlugin.createPay builds it. Billing is not part of
 * this build: no plugin implements it, so nothing is ever paid.
 */
public interface Pay {
}
