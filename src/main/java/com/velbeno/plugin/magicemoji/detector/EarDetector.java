package com.velbeno.plugin.magicemoji.detector;

public class EarDetector {
}
