package com.velbeno.plugin.magicemoji.filter.lookup;

/**
 * A colour filter from a lookup picture of another grid size (dimension).
 */
public class ScaledFilter extends BaseFilter {
    public final int dimension;

    public ScaledFilter(int id, float intensity, int dimension) {
        super(id, intensity);
        this.dimension = dimension;
    }
}
