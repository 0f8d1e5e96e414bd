/*
 * ButterKnife binding for the contact row holder: the constructor finds the claim button in the
 * row view by id and stores it, cast to TextView, in mBtn, and unbind clears that field.
 */
package com.velbeno.gifshow.activity.ramadan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class RamadanAdapter$ContactViewHolder_ViewBinding implements Unbinder {
    private RamadanAdapter.ContactViewHolder target;

    public RamadanAdapter$ContactViewHolder_ViewBinding(RamadanAdapter.ContactViewHolder target, View source) {
        this.target = target;
        target.mBtn = Utils.findRequiredViewAsType(source, R.id.ramadan_contact_btn, "field 'mBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        RamadanAdapter.ContactViewHolder target = this.target;
        // The target field doubles as the bound flag, so a second unbind call fails fast.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBtn = null;
    }
}
