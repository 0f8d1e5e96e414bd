package com.velbeno.gifshow.magicemoji;

public interface Resettable {
}
