package com.velbeno.plugin.magicemoji.sensor;

public interface MotionSource {
}
