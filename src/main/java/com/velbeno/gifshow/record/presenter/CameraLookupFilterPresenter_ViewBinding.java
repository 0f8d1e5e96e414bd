/*
 * Looks up the three views CameraLookupFilterPresenter uses, assigns them to its fields in the
 * constructor, and nulls them again on unbind.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.widget.MagicAnimImageView;

public class CameraLookupFilterPresenter_ViewBinding implements Unbinder {
    private CameraLookupFilterPresenter target;

    public CameraLookupFilterPresenter_ViewBinding(CameraLookupFilterPresenter target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or of another type, so a layout
        // without these ids fails at binding.
        target.mSwitchBeautyBtn = Utils.findRequiredViewAsType(source, R.id.btn_beauty, "field 'mSwitchBeautyBtn'", MagicAnimImageView.class);
        target.mFilterNameTv = Utils.findRequiredViewAsType(source, 2131492910, "field 'mFilterNameTv'", TextView.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraView.class);
    }

    @Override
    public void unbind() {
        CameraLookupFilterPresenter target = this.target;
        // Unbind can run only once; after target is cleared, a second call throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSwitchBeautyBtn = null;
        target.mFilterNameTv = null;
        target.mPreview = null;
    }
}
