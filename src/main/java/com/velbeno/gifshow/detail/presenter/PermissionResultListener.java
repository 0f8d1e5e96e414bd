/*
 * Continues the share menu's save option once the storage permission request reports back, running
 * the share action directly for a logged-in user or after a login otherwise.
 */
package com.velbeno.gifshow.detail.presenter;

import com.tbruyelle.rxpermissions2.Permission;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.util.ToastUtil;

import io.reactivex.functions.Consumer;

final class PermissionResultListener implements Consumer {
    private final KoinPresenter.ShareMenuPresenter presenter;

    @Override
    public final void accept(Object o) {
        KoinPresenter.ShareMenuPresenter presenter = this.presenter;
        // A denied permission does nothing; without a token the user gets a toast and a login, and
        // LoginResultListener finishes the action.
        if (((Permission) o).granted) {
            if (!GifshowApplication.entityInfo.hasToken()) {
                ToastUtil.infoInPendingActivity(null, 2131165999, new Object[0]);
                CurrentUser.login(68, presenter.itemView.getContext(), new LoginResultListener(presenter));
            } else {
                presenter.actionHelper.handleShareAction(2131492969);
            }
        }
    }

    PermissionResultListener(KoinPresenter.ShareMenuPresenter presenter) {
        this.presenter = presenter;
    }
}
