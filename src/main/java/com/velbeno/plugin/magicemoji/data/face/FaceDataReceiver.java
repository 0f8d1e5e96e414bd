package com.velbeno.plugin.magicemoji.data.face;

public interface FaceDataReceiver {
}
