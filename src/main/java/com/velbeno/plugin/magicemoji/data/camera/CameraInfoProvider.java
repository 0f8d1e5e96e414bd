package com.velbeno.plugin.magicemoji.data.camera;

public interface CameraInfoProvider {
}
