/*
 * ButterKnife binding that assigns the fragment's timeline field and its two range-skip button
 * fields from an inflated layout, and clears them again on unbind.
 */
package com.velbeno.gifshow.v3.editor.crop;

import com.kwai.mercury.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;

public class CropV3Fragment_ViewBinding implements Unbinder {
    private CropV3Fragment target;

    public CropV3Fragment_ViewBinding(CropV3Fragment cropV3Fragment, View view) {
        this.target = cropV3Fragment;
        // findRequiredView throws when an id is missing from the layout, so a layout without one
        // of these views fails at bind time instead of later.
        cropV3Fragment.mTimeLineView = Utils.findRequiredViewAsType(view, R.id.timeline_view, "field 'mTimeLineView'", AdvEditTimelineCoreView.class);
        cropV3Fragment.mRangeSkipUndoView = Utils.findRequiredView(view, R.id.id_range_skip_undo, "field 'mRangeSkipUndoView'");
        cropV3Fragment.mRangeSkipAddView = Utils.findRequiredView(view, R.id.id_range_skip_add, "field 'mRangeSkipAddView'");
    }

    @Override
    public void unbind() {
        CropV3Fragment cropV3Fragment = this.target;
        // unbind may run only once. target is set to null, so a second call throws.
        if (cropV3Fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        cropV3Fragment.mTimeLineView = null;
        cropV3Fragment.mRangeSkipUndoView = null;
        cropV3Fragment.mRangeSkipAddView = null;
    }
}
