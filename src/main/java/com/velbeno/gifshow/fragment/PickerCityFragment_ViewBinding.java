/*
 * Binds the four views PickerCityFragment uses to the views with matching ids in the inflated
 * layout, and clears them on unbind. findRequiredViewAsType takes the field name as a label for
 * the view it looks up.
 */
package com.velbeno.gifshow.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;

public class PickerCityFragment_ViewBinding implements Unbinder {
    private PickerCityFragment target;

    public PickerCityFragment_ViewBinding(PickerCityFragment target, View source) {
        this.target = target;
        target.mProvinceRecyclerView = Utils.findRequiredViewAsType(source, R.id.province_rv, "field 'mProvinceRecyclerView'", RecyclerView.class);
        target.mCityRecyclerView = Utils.findRequiredViewAsType(source, R.id.city_rv, "field 'mCityRecyclerView'", RecyclerView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
        target.mOkTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'mOkTv'", TextView.class);
    }

    /**
     * A second unbind call throws IllegalStateException because target is already null. The
     * fragment's view fields are nulled after the binding drops its reference.
     */
    @Override
    public void unbind() {
        PickerCityFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mProvinceRecyclerView = null;
        target.mCityRecyclerView = null;
        target.mCancelTv = null;
        target.mOkTv = null;
    }
}
