package com.velbeno.plugin.magicemoji.data.audio;

public class AudioBuffer {
}
