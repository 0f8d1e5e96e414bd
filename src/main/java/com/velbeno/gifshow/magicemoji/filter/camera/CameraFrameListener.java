package com.velbeno.gifshow.magicemoji.filter.camera;

public interface CameraFrameListener {
}
