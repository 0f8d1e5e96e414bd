/*
 * Shows errors to the user through ErrorHandler, using the application instance as context unless
 * another is given.
 */
package com.velbeno.gifshow.retrofit.error;

import android.content.Context;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.ErrorHandler;

import io.reactivex.functions.Consumer;

public class ErrorToastConsumer implements Consumer {
    private final Context context;

    public ErrorToastConsumer() {
        this(GifshowApplication.getInstance());
    }

    public ErrorToastConsumer(Context context){
        this.context = context;
    }

    @Override
    public void accept(Object throwable) {
        // Anything passed in must be a Throwable, or the cast fails.
        showError((Throwable) throwable);
    }

    public void showError(final Throwable error) {
        ErrorHandler.handleError(context, error);
    }
}
