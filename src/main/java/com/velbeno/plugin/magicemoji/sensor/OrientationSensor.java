package com.velbeno.plugin.magicemoji.sensor;

public class OrientationSensor {
}
