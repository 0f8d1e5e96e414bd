package com.velbeno.gifshow.setting.item.row;

/**
 * What one settings row shows: icon, title, subtitle and description, and the row's background.
 * An icon or background of 0 and a null text leave that part out.
 */
public final class ItemModel {
    public int iconRes;
    public int iconId;
    public int viewId;
    public String title;
    public String subtitle;
    public String description;
    public int background;

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
