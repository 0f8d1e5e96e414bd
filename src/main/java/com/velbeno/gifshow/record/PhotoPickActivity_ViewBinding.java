/*
 * Binds mPhotoClickPreview on a PhotoPickActivity from a root view and clears it on unbind. unbind
 * also drops the stored target, so a second call throws IllegalStateException.
 */
package com.velbeno.gifshow.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.PhotoClickPreview;

public final class PhotoPickActivity_ViewBinding implements Unbinder {
    private PhotoPickActivity target;

    public PhotoPickActivity_ViewBinding(PhotoPickActivity photoPickActivity, View view) {
        this.target = photoPickActivity;
        // A missing or wrongly typed view makes this lookup fail at bind time rather than leaving
        // the field null.
        photoPickActivity.mPhotoClickPreview = Utils.findRequiredViewAsType(view, R.id.photo_click_preview, "field 'mPhotoClickPreview'", PhotoClickPreview.class);
    }

    @Override
    public final void unbind() {
        PhotoPickActivity photoPickActivity = this.target;
        if (photoPickActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        photoPickActivity.mPhotoClickPreview = null;
    }
}
