/*
 * Handles a click by stopping the presenter's scroll timer and starting a share on its author
 * dialog, at the position taken from the bound fragment's detail arguments.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;

import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;

final class ListPhotoDetailClickListener implements View.OnClickListener {
    private final ScaleHintPresenter presenter;
    private final ListPhotosFragment.ListPhotosBinding fragmentCallback;

    @Override
    public final void onClick(View view) {
        ScaleHintPresenter presenter = this.presenter;
        ListPhotosFragment.ListPhotosBinding binding = this.fragmentCallback;
        presenter.cancelScrollTimer();
        // The detail arguments are read at click time, so the position reflects the fragment's
        // state then, not when the listener was created.
        PhotoDetailActivity.DetailArgs args = ListPhotosFragment.getDetailArgs(binding.fragment);
        presenter.authorDialog.startShare(args.position);
    }

    ListPhotoDetailClickListener(ScaleHintPresenter presenter, ListPhotosFragment.ListPhotosBinding fragmentCallback) {
        this.presenter = presenter;
        this.fragmentCallback = fragmentCallback;
    }
}
