/*
 * Binds the single countdown text view of a CameraImitationShowPresenter and clears it on unbind;
 * the lookup throws IllegalStateException if countdown_time is missing or is not a TextView.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.kwai.mercury.R;

public class CameraImitationShowPresenter_ViewBinding implements Unbinder
{
    private CameraImitationShowPresenter target;

    public CameraImitationShowPresenter_ViewBinding(CameraImitationShowPresenter presenter, View source)
    {
        this.target = presenter;

        presenter.mCountdownTimeView = Utils.findRequiredViewAsType(source, R.id.countdown_time, "field 'mCountdownTimeView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        CameraImitationShowPresenter presenter = this.target;

        // Unbind is allowed once; the cleared target makes a repeat call throw.
        if (presenter == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        presenter.mCountdownTimeView = null;
    }
}
