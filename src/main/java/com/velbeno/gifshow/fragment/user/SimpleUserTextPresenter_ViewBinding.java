/*
 * Assigns SimpleUserTextPresenter's one text view by id and nulls it on unbind.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;

public class SimpleUserTextPresenter_ViewBinding implements Unbinder {
    private SimpleUserTextPresenter target;

    public SimpleUserTextPresenter_ViewBinding(SimpleUserTextPresenter target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleUserTextPresenter target = this.target;
        // Only one unbind is allowed; a second call throws because the first nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
    }
}
