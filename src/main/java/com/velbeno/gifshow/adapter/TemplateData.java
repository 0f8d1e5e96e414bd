package com.velbeno.gifshow.adapter;

/**
 * One template of the template panel: icon, label (also its name), its video asset, the music
 * assets one of which plays with it, the filter it applies (0 none) and its border images.
 */
public final class TemplateData {
    public final int iconRes;
    public final int labelRes;
    public final String assetPath;
    public final String[] paths;
    public final int type;
    public final int[] indices;

    public TemplateData(int iconRes, int labelRes, String assetPath, String[] paths, int type, int[] indices) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.assetPath = assetPath;
        this.paths = paths;
        this.type = type;
        this.indices = indices;
    }
}
