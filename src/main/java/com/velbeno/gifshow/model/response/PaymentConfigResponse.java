package com.velbeno.gifshow.model.response;

/**
 * Payment configuration from the server; PayProvider names the provider a payment goes through
 * (the fansTopPay page passes one as "provider"). No provider is known to this build.
 */
public class PaymentConfigResponse {
    public enum PayProvider {
    }
}
