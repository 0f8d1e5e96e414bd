package com.velbeno.plugin.magicemoji.filter.sensor;

public class DeviceSensorTracker {
}
