/*
 * Binds ModifyTrustDeviceNameActivity's edit field and clear view: the constructor finds both
 * views under the given root and assigns them to the activity. unbind nulls them along with the
 * target, and a second unbind throws.
 */
package com.velbeno.gifshow.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ModifyTrustDeviceNameActivity_ViewBinding implements Unbinder {
    private ModifyTrustDeviceNameActivity target;

    public ModifyTrustDeviceNameActivity_ViewBinding(ModifyTrustDeviceNameActivity modifyTrustDeviceNameActivity, View view) {
        this.target = modifyTrustDeviceNameActivity;
        // findRequiredViewAsType throws if the view is absent or not an EditText; the quoted text
        // names the field in that error.
        modifyTrustDeviceNameActivity.mTrustDeviceName = Utils.findRequiredViewAsType(view, 2131495293, "field 'mTrustDeviceName'", EditText.class);
        modifyTrustDeviceNameActivity.mClear = Utils.findRequiredView(view, 2131494550, "field 'mClear'");
    }

    @Override
    public void unbind() {
        ModifyTrustDeviceNameActivity modifyTrustDeviceNameActivity = this.target;
        if (modifyTrustDeviceNameActivity != null) {
            this.target = null;
            modifyTrustDeviceNameActivity.mTrustDeviceName = null;
            modifyTrustDeviceNameActivity.mClear = null;
            return;
        }
        // Reached on a repeated unbind, because the first call cleared target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
