package com.velbeno.plugin.magicemoji.data.render;

public interface RenderTextureProvider {
}
