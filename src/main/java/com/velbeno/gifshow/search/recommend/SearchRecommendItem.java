/*
 * Base for a search recommendation entry that holds title and icon resource ids and leaves the
 * click action to subclasses.
 */
package com.velbeno.gifshow.search.recommend;

import android.view.View;

public abstract class SearchRecommendItem {
    public int iconResId;
    public int titleResId;

    public abstract void onClick(View view);

    public SearchRecommendItem(int titleResId, int iconResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }
}
