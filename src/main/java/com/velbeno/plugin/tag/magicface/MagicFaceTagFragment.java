/*
 * Magic-face tag page with two tabs, hot and new, each a MagicFaceListFragment that gets its own
 * copy of this fragment's arguments; MagicFaceBodyPresenter drives the page body.
 */
package com.velbeno.plugin.tag.magicface;

import com.kwai.mercury.R;

import android.os.Bundle;

import com.velbeno.gifshow.fragment.BaseTabItem;
import com.velbeno.gifshow.tag.TagFragmentBase;
import com.velbeno.gifshow.tag.TagPageItem;
import com.velbeno.gifshow.tag.TagPresenter;
import com.velbeno.plugin.tag.magicface.presenter.MagicFaceBodyPresenter;

import java.util.ArrayList;
import java.util.List;

public final class MagicFaceTagFragment extends TagFragmentBase {
    @Override
    public final TagPresenter createPresenter() {
        return new MagicFaceBodyPresenter();
    }

    @Override
    public final List<BaseTabItem> getTabs() {
        List<BaseTabItem> tabItems = new ArrayList<>();
        // Each tab gets a new Bundle copy, so keys that one tab adds or removes do not reach the
        // other tab or this fragment.
        tabItems.add(new TagPageItem(createTab("hot", R.string.hot), MagicFaceListFragment.class, new Bundle(getArguments())));
        tabItems.add(new TagPageItem(createTab("new", R.string.latest), MagicFaceListFragment.class, new Bundle(getArguments())));
        return tabItems;
    }
}
