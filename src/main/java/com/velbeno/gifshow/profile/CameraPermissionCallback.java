package com.velbeno.gifshow.profile;

import com.google.common.base.Function;

import javax.annotation.Nullable;

final class CameraPermissionCallback implements Function {
    final PermissionResultHandler handler;

    CameraPermissionCallback(PermissionResultHandler permissionResultHandler) {
        this.handler = permissionResultHandler;
    }

    @Override
    @Nullable
    public final Object apply(@Nullable Object input) {
        this.handler.listener.menu.openCamera();
        return null;
    }
}
