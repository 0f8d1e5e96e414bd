package com.velbeno.gifshow.magicemoji;

public interface FilterIntensityAdjustable {
}
