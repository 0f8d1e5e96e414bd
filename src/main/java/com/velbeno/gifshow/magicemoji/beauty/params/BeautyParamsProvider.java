package com.velbeno.gifshow.magicemoji.beauty.params;

public interface BeautyParamsProvider {
}
