package com.velbeno.gifshow.profile;

import android.content.DialogInterface;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.PermissionUtil;

final class PermissionDialogListener implements DialogInterface.OnClickListener {
    final ProfileAvatarFragment.AvatarMenu menu;

    PermissionDialogListener(ProfileAvatarFragment.AvatarMenu avatarMenu) {
        this.menu = avatarMenu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String permission;
        if (which == 2131165732) {
            permission = "android.permission.CAMERA";
        } else if (which != 2131165733) {
            return;
        } else {
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        }
        PermissionUtil.requestPermission(this.menu.fragment.context, (GifshowActivity) this.menu.fragment.getActivity(), permission, true).subscribe(new PermissionResultHandler(this, which));
    }
}
