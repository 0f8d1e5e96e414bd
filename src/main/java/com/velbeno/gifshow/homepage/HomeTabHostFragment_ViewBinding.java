/*
 * Fills the fragment's action bar, sliding shadow and logo fields from the inflated view by
 * resource id, and unbind clears those three fields again. Utils.findRequiredView throws if a view
 * is missing.
 */
package com.velbeno.gifshow.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.KwaiActionBar;

public class HomeTabHostFragment_ViewBinding implements Unbinder {
    private HomeTabHostFragment target;

    public HomeTabHostFragment_ViewBinding(HomeTabHostFragment target, View source) {
        this.target = target;
        target.mActionBar = Utils.findRequiredViewAsType(source, 2131493045, "field 'mActionBar'", KwaiActionBar.class);
        target.mSlidingShadow = Utils.findRequiredView(source, 2131494963, "field 'mSlidingShadow'");
        target.mLogoView = Utils.findRequiredView(source, 2131494519, "field 'mLogoView'");
    }

    @Override
    public void unbind() {
        HomeTabHostFragment target = this.target;
        // unbind works once: it sets target to null before clearing the fields, so a second call
        // throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mActionBar = null;
            target.mSlidingShadow = null;
            target.mLogoView = null;
        }
    }
}
