/*
 * Unboxes the save result and passes it to the SaveCallback when one is set; the values come from
 * SaveBitmapOnSubscribe, which emits only non-null Booleans.
 */
package com.velbeno.image;

import io.reactivex.functions.Consumer;

final class SaveResultConsumer implements Consumer<Object> {
    final FrescoImages.SaveCallback callback;

    SaveResultConsumer(FrescoImages.SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        Boolean saved = (Boolean) obj;
        if (this.callback != null) {
            this.callback.onSaved(saved.booleanValue());
        }
    }
}
