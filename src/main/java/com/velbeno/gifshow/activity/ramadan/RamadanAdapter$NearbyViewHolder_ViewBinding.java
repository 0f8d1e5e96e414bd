/*
 * ButterKnife binding for the nearby row holder, reached when the holder's constructor calls
 * ButterKnife.bind. The constructor finds four views in the row by id, casts each to its declared
 * widget type and stores it in the holder. unbind then nulls the holder reference and all four
 * fields, so the holder stops keeping the row's views.
 */
package com.velbeno.gifshow.activity.ramadan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class RamadanAdapter$NearbyViewHolder_ViewBinding implements Unbinder {
    private RamadanAdapter.NearbyViewHolder target;

    public RamadanAdapter$NearbyViewHolder_ViewBinding(RamadanAdapter.NearbyViewHolder target, View source) {
        this.target = target;
        target.mStatusImage = Utils.findRequiredViewAsType(source, R.id.ramadan_status_image, "field 'mStatusImage'", ImageView.class);
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.ramadan_status_text, "field 'mStatusText'", TextView.class);
        // The adapter rebuilds this container with seven day cells on every bind.
        target.mNumberBox = Utils.findRequiredViewAsType(source, R.id.ramadan_nearby_days, "field 'mNumberBox'", LinearLayout.class);
        target.mBtn = Utils.findRequiredViewAsType(source, R.id.ramadan_nearby_btn, "field 'mBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        RamadanAdapter.NearbyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated unbind reaches the check above and
        // throws.
        this.target = null;
        target.mStatusImage = null;
        target.mStatusText = null;
        target.mNumberBox = null;
        target.mBtn = null;
    }
}
