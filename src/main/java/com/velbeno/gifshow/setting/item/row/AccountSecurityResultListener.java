/*
 * Redraws the security row's trust-device subtitle whenever an activity started by the row's click
 * listener returns a result.
 */
package com.velbeno.gifshow.setting.item.row;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class AccountSecurityResultListener implements GifshowActivity.ActivityResultListener {
    final AccountSecurityClickListener clickListener;

    AccountSecurityResultListener(AccountSecurityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The request code, result code and data are not checked, so every result triggers a refresh
     * from the stored status.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        clickListener.presenter.refreshStatus();
    }
}
