package com.velbeno.plugin.magicemoji.filter.smoothing;

public class SmoothingParamFilter {
}
