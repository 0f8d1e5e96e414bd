/*
 * Fills ControlSpeedLayout's five speed points and its button by looking each one up in the source
 * view as a TextView. A missing view or a wrong type makes the lookup throw, so construction fails
 * at the first bad field. unbind nulls all six fields and the stored target. A second call throws
 * IllegalStateException, because target is already null.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.kwai.mercury.R;

public class ControlSpeedLayout_ViewBinding implements Unbinder {
    private ControlSpeedLayout target;

    public ControlSpeedLayout_ViewBinding(ControlSpeedLayout target, View source) {
        this.target = target;
        target.mSpeedPoint1 = Utils.findRequiredViewAsType(source, R.id.speed_point1, "field 'mSpeedPoint1'", TextView.class);
        target.mSpeedPoint2 = Utils.findRequiredViewAsType(source, R.id.speed_point2, "field 'mSpeedPoint2'", TextView.class);
        target.mSpeedPoint3 = Utils.findRequiredViewAsType(source, R.id.speed_point3, "field 'mSpeedPoint3'", TextView.class);
        target.mSpeedPoint4 = Utils.findRequiredViewAsType(source, R.id.speed_point4, "field 'mSpeedPoint4'", TextView.class);
        target.mSpeedPoint5 = Utils.findRequiredViewAsType(source, R.id.speed_point5, "field 'mSpeedPoint5'", TextView.class);
        target.mSpeedButton = Utils.findRequiredViewAsType(source, 2131494752, "field 'mSpeedButton'", TextView.class);
    }

    @Override
    public void unbind() {
        ControlSpeedLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any repeat call fail at the check above.
        this.target = null;
        target.mSpeedPoint1 = null;
        target.mSpeedPoint2 = null;
        target.mSpeedPoint3 = null;
        target.mSpeedPoint4 = null;
        target.mSpeedPoint5 = null;
        target.mSpeedButton = null;
    }
}
