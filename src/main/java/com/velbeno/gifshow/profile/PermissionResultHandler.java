package com.velbeno.gifshow.profile;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

final class PermissionResultHandler implements Consumer {
    final int buttonId;
    final PermissionDialogListener listener;

    PermissionResultHandler(PermissionDialogListener permissionDialogListener, int i) {
        this.listener = permissionDialogListener;
        this.buttonId = i;
    }

    @Override
    public final void accept(Object obj) {
        if (((Permission) obj).granted) {
            if (this.buttonId == 2131165732) {
                this.listener.menu.openCamera();
                this.listener.menu.fragment.pendingPermissionCallback = new CameraPermissionCallback(this);
            }
            if (this.buttonId == 2131165733) {
                this.listener.menu.openStoragePicker();
                this.listener.menu.fragment.pendingPermissionCallback = new StoragePermissionCallback(this);
            }
        }
    }
}
