package com.velbeno.gifshow.magicemoji;

public interface FilterLifecycle {
}
