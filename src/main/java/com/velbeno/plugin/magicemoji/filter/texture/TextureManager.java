package com.velbeno.plugin.magicemoji.filter.texture;

/**
 * Textures shared by the filters of one chain. The GL uploads need the renderer this build does
 * not have, so this stand-in only records that the chain's consumers are all registered.
 */
public class TextureManager {
    private boolean prepared;

    public void prepare() {
        prepared = true;
    }
}
