package com.velbeno.gifshow.magicemoji;

public interface ThreeDSceneListener {
}
