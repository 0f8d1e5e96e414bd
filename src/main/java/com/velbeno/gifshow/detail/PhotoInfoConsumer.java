package com.velbeno.gifshow.detail;

import android.view.View;

import com.velbeno.gifshow.model.response.PhotoResponse;

import io.reactivex.functions.Consumer;

/**
 * The work a link named, loaded by id: the page takes the first one and shows it; with none the
 * page closes.
 */
final class PhotoInfoConsumer implements Consumer<PhotoResponse> {
    private final PhotoDetailActivity activity;

    PhotoInfoConsumer(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(PhotoResponse response) {
        activity.progressBar.setVisibility(View.GONE);
        if (response == null || response.getItems() == null || response.getItems().isEmpty()) {
            activity.finish();
            return;
        }
        activity.photoParams.photo = response.getItems().get(0);
        activity.initFragment();
    }
}
