package com.velbeno.plugin.magicemoji.filter.texture;

/**
 * A filter whose textures come from the chain's shared TextureManager.
 */
public interface TextureConsumer {
    void setTextureManager(TextureManager textureManager);
}
