package com.velbeno.plugin.magicemoji.filter.texture;

public class TextureManager {
}
