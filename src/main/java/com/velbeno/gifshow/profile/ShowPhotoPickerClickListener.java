package com.velbeno.gifshow.profile;

import android.view.View;

import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.OptionDialogBuilder;

import java.util.ArrayList;

final class ShowPhotoPickerClickListener implements View.OnClickListener {
    final ProfileAvatarFragment.AvatarMenu menu;

    ShowPhotoPickerClickListener(ProfileAvatarFragment.AvatarMenu avatarMenu) {
        this.menu = avatarMenu;
    }

    @Override
    public final void onClick(View v) {
        AppPreferences.markSmallAvatarToastedOnOthers();
        this.menu.findView(2131494645).setVisibility(View.GONE);
        ProfileAvatarFragment.AvatarMenu avatarMenu = this.menu;
        ArrayList<OptionDialogBuilder.OptionItem> options = new ArrayList<>();
        OptionDialogBuilder dialogBuilder = new OptionDialogBuilder(avatarMenu.fragment.getActivity());
        options.add(new OptionDialogBuilder.OptionItem(2131165733));
        options.add(new OptionDialogBuilder.OptionItem(2131165732));
        dialogBuilder.addItems(options);
        dialogBuilder.itemClickListener = avatarMenu.clickListener;
        dialogBuilder.create();
    }
}
