/*
 * Builds and shows the share menu's options dialog on click, using the operation helper's items
 * for the current index plus a download item when allowed. The chosen option goes to the
 * presenter's itemClickListener.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;

import com.velbeno.gifshow.detail.PhotoOperationHelper;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.util.OptionsDialogBuilder;

import java.util.ArrayList;

final class ShareMenuClickListener implements View.OnClickListener {
    private final KoinPresenter.ShareMenuPresenter presenter;

    @Override
    public final void onClick(View view) {
        KoinPresenter.ShareMenuPresenter presenter = this.presenter;
        Photo model = (Photo) presenter.model;
        ArrayList<OptionsDialogBuilder.Item> list = new ArrayList<>();
        OptionsDialogBuilder optionBuilder = new OptionsDialogBuilder(presenter.itemView.getContext());
        for (PhotoOperationHelper.MenuItem menuItem : presenter.actionHelper.detailHelper.getMenuItems(presenter.index)) {
            list.add(new OptionsDialogBuilder.Item(menuItem.iconRes, menuItem.textRes));
        }
        // The download entry is offered only when both download and save are allowed.
        if (!Photo.isDownloadDisabled(model) && !Photo.isSaveDisabled(model)) {
            list.add(new OptionsDialogBuilder.Item(2131166548));
        }
        // An empty list is not added, but the dialog is still shown.
        if (!list.isEmpty()) {
            optionBuilder.addItems(list);
        }
        optionBuilder.itemClickListener = presenter.itemClickListener;
        optionBuilder.show();
    }

    ShareMenuClickListener(KoinPresenter.ShareMenuPresenter presenter) {
        this.presenter = presenter;
    }
}
