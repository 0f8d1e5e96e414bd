/*
 * Binds the text presenter's mTextView to a required TextView with id title and clears it on
 * unbind. A second unbind throws.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.kwai.mercury.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NearbyUserTextPresenter_ViewBinding implements Unbinder {
    private NearbyUserTextPresenter target;

    public NearbyUserTextPresenter_ViewBinding(NearbyUserTextPresenter target, View source) {
        this.target = target;
        // This throws if the title view is missing or is not a TextView.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        NearbyUserTextPresenter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTextView = null;
    }
}
