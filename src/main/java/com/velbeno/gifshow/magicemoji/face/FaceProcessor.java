package com.velbeno.gifshow.magicemoji.face;

public interface FaceProcessor {
}
