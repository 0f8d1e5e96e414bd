/*
 * Binds the presenter's mCoverView to the KwaiImageView found in the source view, failing if that
 * view is absent, and clears the field again on unbind.
 */
package com.velbeno.gifshow.search.tag;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;

public class TagPhotoCoverPresenter_ViewBinding implements Unbinder {
    private TagPhotoCoverPresenter target;

    public TagPhotoCoverPresenter_ViewBinding(TagPhotoCoverPresenter target, View source) {
        this.target = target;
        target.mCoverView = Utils.findRequiredViewAsType(source, 2131494951, "field 'mCoverView'", KwaiImageView.class);
    }

    @Override
    public void unbind() {
        TagPhotoCoverPresenter target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mCoverView = null;
    }
}
