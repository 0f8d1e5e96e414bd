/*
 * Saves each delivered drawable to a fixed path. SaveBitmapOnSubscribe does the work on the
 * background scheduler, and SaveResultConsumer reports the Boolean to the SaveCallback on the main
 * scheduler. A null or non-bitmap drawable is reported as false.
 */
package com.velbeno.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.Observable;

public final class SaveDrawableCallback implements DrawableCallback {
    final FrescoImages.SaveCallback callback;
    final Context context;
    final String path;

    public SaveDrawableCallback(Context context, String imagePath, FrescoImages.SaveCallback imageCallback) {
        this.context = context;
        this.path = imagePath;
        this.callback = imageCallback;
    }

    @Override
    public final void onDrawable(Drawable drawable) {
        Observable.create(new SaveBitmapOnSubscribe(drawable, this.path, this.context)).subscribeOn(RxSchedulers.BACKGROUND).observeOn(RxSchedulers.MAIN).subscribe(new SaveResultConsumer(this.callback));
    }
}
