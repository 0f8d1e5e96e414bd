/*
 * ButterKnife binding for the photo row holder. The constructor finds the day-cell container and
 * the claim button in the row by id and stores them in the holder, cast to their widget types.
 * unbind clears both fields.
 */
package com.velbeno.gifshow.activity.ramadan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class RamadanAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
    private RamadanAdapter.PhotoViewHolder target;

    public RamadanAdapter$PhotoViewHolder_ViewBinding(RamadanAdapter.PhotoViewHolder target, View source) {
        this.target = target;
        target.mNumberBox = Utils.findRequiredViewAsType(source, R.id.ramadan_photo_days, "field 'mNumberBox'", LinearLayout.class);
        target.mBtn = Utils.findRequiredViewAsType(source, R.id.ramadan_photo_btn, "field 'mBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        RamadanAdapter.PhotoViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so unbinding twice throws instead of silently nulling again.
        this.target = null;
        target.mNumberBox = null;
        target.mBtn = null;
    }
}
