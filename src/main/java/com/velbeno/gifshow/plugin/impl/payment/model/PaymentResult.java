package com.velbeno.gifshow.plugin.impl.payment.model;

/**
 * The outcome of a payment service call: code 1 is success; otherwise the code and message of the
 * failure.
 */
public class PaymentResult {
    public int mCode;
    public String mMessage;
}
