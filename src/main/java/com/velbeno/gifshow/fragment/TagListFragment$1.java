package com.velbeno.gifshow.fragment;

import android.widget.ImageView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.tips.TipsType;

final class TagListFragment$1 extends ListLoadingController {
    final TagListFragment fragment;

    TagListFragment$1(TagListFragment tagListFragment, PageFragment pageFragment) {
        super(pageFragment);
        this.fragment = tagListFragment;
    }

    @Override
    public final void onLoadStart() {
        // Both the loading tip and the empty tip are shown when a load starts. The empty tip's
        // image is set again on every load.
        TipsUtils.showTips(listView, TipsType.LOADING);
        ((ImageView) TipsUtils.showTips(listView, TipsType.EMPTY).findViewById(R.id.ed)).setImageResource(R.drawable.zs);
    }
}
