package com.velbeno.gifshow.profile;

import com.google.common.base.Function;

import javax.annotation.Nullable;

final class StoragePermissionCallback implements Function {
    final PermissionResultHandler handler;

    StoragePermissionCallback(PermissionResultHandler permissionResultHandler) {
        this.handler = permissionResultHandler;
    }

    @Override
    @Nullable
    public final Object apply(@Nullable Object input) {
        this.handler.listener.menu.openStoragePicker();
        return null;
    }
}
