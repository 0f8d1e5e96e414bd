/*
 * Error callback of a push bind request. It carries the provider and token of that request so the
 * failure can be retried through PushRegisterReceiver.retryBind.
 */
package com.velbeno.gifshow.push.process.register;

import io.reactivex.functions.Consumer;

final class BindFailureConsumer
    implements Consumer
{

    private final String provider;
    private final String token;

    BindFailureConsumer(String provider, String token)
    {
        this.provider = provider;
        this.token = token;
    }

    @Override
    public final void accept(Object error)
    {
        PushRegisterReceiver.retryBind(provider, token);
    }
}
