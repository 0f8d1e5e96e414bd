package com.velbeno.plugin.magicemoji.filter.texture;

public interface TextureConsumer {
}
