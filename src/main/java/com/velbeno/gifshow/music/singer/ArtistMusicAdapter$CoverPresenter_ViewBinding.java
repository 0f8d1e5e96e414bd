/*
 * Binds a CoverPresenter's cover image, play toggle, loading indicator and spectrum view from an
 * item view by id, and clears them on unbind. Each lookup is required and typed, so a missing id
 * or a view of another class fails at bind time instead of at first use.
 */
package com.velbeno.gifshow.music.singer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.widget.SpectrumView;

public class ArtistMusicAdapter$CoverPresenter_ViewBinding implements Unbinder {
    private ArtistMusicAdapter.CoverPresenter target;

    public ArtistMusicAdapter$CoverPresenter_ViewBinding(final ArtistMusicAdapter.CoverPresenter target, final View source) {
        this.target = target;
        target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.music_cover, "field 'mCoverImageView'", KwaiImageView.class);
        target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ToggleButton.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ImageView.class);
        target.mSpectrumView = Utils.findRequiredViewAsType(source, R.id.spectrum, "field 'mSpectrumView'", SpectrumView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the presenter reachable so its fields can be nulled after this.target
        // is cleared; a second unbind throws.
        final ArtistMusicAdapter.CoverPresenter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mCoverImageView = null;
        target.mPlayBtn = null;
        target.mLoadingView = null;
        target.mSpectrumView = null;
    }
}
