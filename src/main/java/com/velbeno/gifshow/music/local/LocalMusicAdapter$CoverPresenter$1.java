/*
 * Listens to the cover image load and, once it ends with either a final image or a failure, shows
 * the presenter's play button and re-enables its cover view.
 */
package com.velbeno.gifshow.music.local;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;

import javax.annotation.Nullable;

final class LocalMusicAdapter$CoverPresenter$1 extends BaseControllerListener {
    final LocalMusicAdapter.CoverPresenter presenter;

    LocalMusicAdapter$CoverPresenter$1(LocalMusicAdapter.CoverPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        this.presenter.mPlayBtn.setVisibility(View.VISIBLE);
        this.presenter.mCoverImageView.setEnabled(true);
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        // The base listener still receives the failure first, and the controls come back even
        // though no cover was shown.
        super.onFailure(id, throwable);
        this.presenter.mPlayBtn.setVisibility(View.VISIBLE);
        this.presenter.mCoverImageView.setEnabled(true);
    }
}
