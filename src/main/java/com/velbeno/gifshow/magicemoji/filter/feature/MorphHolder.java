package com.velbeno.gifshow.magicemoji.filter.feature;

public interface MorphHolder {
}
