package com.velbeno.plugin.magicemoji.data.audio;

public interface AudioStreamProvider {
}
