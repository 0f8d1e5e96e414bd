/*
 * Opens the koin activity after a login started from the koin dialog's link succeeds, holding the
 * koin button presenter only to reach its view's context.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.Intent;

import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.KwaiKoinActivity;

final class KoinLoginResultListener implements BaseActivity.ActivityResultListener {
    private final KoinPresenter.KoinButtonPresenter presenter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        KoinPresenter.KoinButtonPresenter presenter = this.presenter;
        // -1 is Activity.RESULT_OK, so a cancelled or failed login opens nothing.
        if (resultCode == -1) {
            Intent intent = new Intent(presenter.itemView.getContext(), KwaiKoinActivity.class);
            presenter.itemView.getContext().startActivity(intent);
        }
    }

    KoinLoginResultListener(KoinPresenter.KoinButtonPresenter presenter) {
        this.presenter = presenter;
    }
}
