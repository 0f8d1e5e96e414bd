package com.velbeno.plugin.magicemoji.filter.lookup;

/**
 * A colour filter from a 3D lookup table picture.
 */
public class LutFilter extends BaseFilter {
    public LutFilter(int id, float intensity) {
        super(id, intensity);
    }
}
