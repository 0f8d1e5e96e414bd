package com.velbeno.gifshow.setting.item.row;

import android.content.Intent;
import android.view.View;

import com.velbeno.gifshow.activity.AccountSecurityActivity;
import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Opens the account security centre from its settings row; the row's status is read again when
 * the centre closes.
 */
final class AccountSecurityClickListener implements View.OnClickListener {
    final AccountSecurityItem.AccountSecurityPresenter presenter;

    AccountSecurityClickListener(AccountSecurityItem.AccountSecurityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        GifshowActivity activity = (GifshowActivity) this.presenter.getActivity();
        activity.startActivityForCallback(new Intent(activity, AccountSecurityActivity.class), 1, new AccountSecurityResultListener(this));
    }
}
