/*
 * Binds the required word TextView of a hot-word row to its presenter, and clears it again on
 * unbind.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HotWordsAdapter$HotWordPresenter_ViewBinding implements Unbinder {
    private com.velbeno.gifshow.fragment.HotWordsAdapter.HotWordPresenter target;

    public HotWordsAdapter$HotWordPresenter_ViewBinding(HotWordsAdapter.HotWordPresenter target, View source) {
        this.target = target;
        target.mWord = Utils.findRequiredViewAsType(source, 2131495147, "field 'mWord'", TextView.class);
    }

    @Override
    public void unbind() {
        com.velbeno.gifshow.fragment.HotWordsAdapter.HotWordPresenter target = this.target;
        if (target == null) {
            // A second unbind throws, because the target has already been cleared.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mWord = null;
        }
    }
}
