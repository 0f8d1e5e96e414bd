package com.velbeno.plugin.magicemoji.util;

public class AudioLevelUtils {
}
