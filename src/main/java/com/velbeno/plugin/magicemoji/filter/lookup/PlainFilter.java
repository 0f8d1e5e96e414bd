package com.velbeno.plugin.magicemoji.filter.lookup;

/**
 * A colour filter from the standard 8x8 lookup picture.
 */
public class PlainFilter extends BaseFilter {
    public PlainFilter(int id, float intensity) {
        super(id, intensity);
    }
}
