package com.velbeno.plugin.magicemoji.data.changeface;

public interface ChangeFaceTextureProvider {
}
