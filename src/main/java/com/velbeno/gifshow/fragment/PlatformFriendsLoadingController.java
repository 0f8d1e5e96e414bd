/*
 * On load start, hides the loading tip and shows the empty tip with the fixed string mp in place
 * of the loading tip.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.tips.TipsType;

final class PlatformFriendsLoadingController extends ListLoadingController {
    PlatformFriendsLoadingController(PlatformFriendsFragment owner, PageFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    final PlatformFriendsFragment owner;

    @Override
    public final void onLoadStart() {
        TipsUtils.hideTips(this.listView, new TipsType[]{TipsType.LOADING});
        // showTips returns the tip view, and its yt TextView gets the replacement text.
        View tipsView = TipsUtils.showTips(this.listView, TipsType.EMPTY);
        ((TextView) tipsView.findViewById(R.id.yt)).setText(R.string.mp);
    }
}
