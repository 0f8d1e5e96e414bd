package com.velbeno.gifshow.retrofit.consumer;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.ErrorHandler;

import io.reactivex.functions.Consumer;

/**
 * Reports an error of a request the way the app reports any: on the current screen.
 */
public class DefaultErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable error) {
        ErrorHandler.handleErrorInPendingActivity(GifshowApplication.getAppContext(), error);
    }
}
