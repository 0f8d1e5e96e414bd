/*
 * Tab entry for a tag list fragment that copies the tab id into the fragment's arguments as
 * "tag_id".
 */
package com.velbeno.gifshow.tag;

import android.os.Bundle;

import com.velbeno.gifshow.fragment.BaseTabItem;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;

public final class TagPageItem<T extends TagListFragmentBase> extends BaseTabItem<T> {

    public TagPageItem(PagerSlidingTabStrip.Tab tab,
                       Class<T> fragmentClass, Bundle args) {
        super(tab, fragmentClass, args);
        // args must not be null here.
        args.putString("tag_id", tab.id);
    }
}
