/*
 * Resumes the share menu's save action after login: a successful result runs the same
 * handleShareAction call that PermissionResultListener makes for a logged-in user, and any other
 * result is ignored.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.Intent;

import com.velbeno.gifshow.activity.BaseActivity;

final class LoginResultListener implements BaseActivity.ActivityResultListener {
    private final KoinPresenter.ShareMenuPresenter presenter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        KoinPresenter.ShareMenuPresenter presenter = this.presenter;
        if (resultCode == -1) {
            presenter.actionHelper.handleShareAction(2131492969);
        }
    }

    LoginResultListener(KoinPresenter.ShareMenuPresenter presenter) {
        this.presenter = presenter;
    }
}
