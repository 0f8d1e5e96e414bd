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
        // The search came back empty: the loading tip gives way to the empty tip, whose image is
        // set again each time.
        TipsUtils.hideTips(listView, new TipsType[]{TipsType.LOADING});
        ((ImageView) TipsUtils.showTips(listView, TipsType.EMPTY).findViewById(R.id.ed)).setImageResource(R.drawable.zs);
    }
}
