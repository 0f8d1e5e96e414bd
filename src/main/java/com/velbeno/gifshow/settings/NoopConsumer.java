/*
 * Error consumer for the contact load that follows a return from system settings. It drops the
 * error, so this path shows and logs nothing.
 */
package com.velbeno.gifshow.settings;

import io.reactivex.functions.Consumer;

final class NoopConsumer implements Consumer {
    final SettingsResultListener resultListener;

    NoopConsumer(SettingsResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public final void accept(Object obj) {
    }
}
