/*
 * Success callback of a push bind request. It keeps the provider and token so
 * PushRegisterReceiver.saveBinding can persist the pair once the request succeeds.
 */
package com.velbeno.gifshow.push.process.register;

import io.reactivex.functions.Consumer;

final class BindSuccessConsumer
    implements Consumer
{

    private final String provider;
    private final String token;

    BindSuccessConsumer(String provider, String token)
    {
        this.provider = provider;
        this.token = token;
    }

    @Override
    public final void accept(Object result)
    {
        PushRegisterReceiver.saveBinding(provider, token);
    }
}
