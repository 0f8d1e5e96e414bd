/*
 * Reacts to the end of a CoverPresenter's cover image load. Whether the final image arrives or
 * loading fails, it shows the play button and re-enables the cover view.
 */
package com.velbeno.gifshow.music.singer;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;

import javax.annotation.Nullable;

final class ArtistMusicAdapter$CoverPresenter$1 extends BaseControllerListener {
    final ArtistMusicAdapter.CoverPresenter coverPresenter;

    ArtistMusicAdapter$CoverPresenter$1(ArtistMusicAdapter.CoverPresenter coverPresenter) {
        super();
        this.coverPresenter = coverPresenter;
    }

    @Override
    public final void onFinalImageSet(String id, @Nullable Object obj, @Nullable Animatable anim) {
        this.coverPresenter.mPlayBtn.setVisibility(View.VISIBLE);
        this.coverPresenter.mCoverImageView.setEnabled(true);
    }

    @Override
    public final void onFailure(String id, Throwable error) {
        // Failure takes the same path as success, so the controls are not left hidden or disabled
        // when the image cannot load.
        super.onFailure(id, error);
        this.coverPresenter.mPlayBtn.setVisibility(View.VISIBLE);
        this.coverPresenter.mCoverImageView.setEnabled(true);
    }
}
