package com.velbeno.gifshow.magicemoji.filter.input;

public interface SensorFilter {
}
