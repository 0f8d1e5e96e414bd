/*
 * Binds the four views a CoverPresenter uses, looking each one up by id in the given root view and
 * casting it to its expected type. Unbinding clears those fields again.
 */
package com.velbeno.gifshow.music.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.widget.SpectrumView;

public class LocalMusicAdapter$CoverPresenter_ViewBinding implements Unbinder {
    private LocalMusicAdapter.CoverPresenter target;

    public LocalMusicAdapter$CoverPresenter_ViewBinding(LocalMusicAdapter.CoverPresenter target, View source) {
        this.target = target;
        // Each lookup is required, so a missing view or a view of the wrong type makes the
        // constructor throw, with the quoted field name in the message.
        target.mCoverImageView = Utils.findRequiredViewAsType(source, 2131495428, "field 'mCoverImageView'", KwaiImageView.class);
        target.mPlayBtn = Utils.findRequiredViewAsType(source, 2131494857, "field 'mPlayBtn'", ToggleButton.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, 2131495429, "field 'mLoadingView'", ImageView.class);
        target.mSpectrumView = Utils.findRequiredViewAsType(source, 2131495433, "field 'mSpectrumView'", SpectrumView.class);
    }

    @Override
    public void unbind() {
        LocalMusicAdapter.CoverPresenter target = this.target;
        if(target != null) {
            // The target is cleared first, so a second unbind call reaches the exception below
            // instead of clearing the fields twice.
            this.target = null;
            target.mCoverImageView = null;
            target.mPlayBtn = null;
            target.mLoadingView = null;
            target.mSpectrumView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
