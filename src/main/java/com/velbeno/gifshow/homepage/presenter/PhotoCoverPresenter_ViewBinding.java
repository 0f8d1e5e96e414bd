/*
 * Butter Knife binding: it finds the required cover view by id in the source view and assigns it
 * to the presenter's mCoverView. unbind clears both the target and the field, and a second unbind
 * throws IllegalStateException.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;

public class PhotoCoverPresenter_ViewBinding implements Unbinder {
    private PhotoCoverPresenter target;

    public PhotoCoverPresenter_ViewBinding(PhotoCoverPresenter target, View source) {
        super();
        this.target = target;
        // findRequiredViewAsType throws if no view has this id or the view is not of the given
        // type.
        target.mCoverView = Utils.findRequiredViewAsType(source, 2131494945, "field \'mCoverView\'", KwaiImageView.class);
    }

    @Override
    public void unbind() {
        PhotoCoverPresenter target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mCoverView = null;
    }
}
