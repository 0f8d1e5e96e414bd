/*
 * Shows a popup menu when the verified badge has no URL. Once the popup is ready, it places its
 * tip view centred over the badge and just above it.
 */
package com.velbeno.gifshow.profile;

import android.app.Activity;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.PopupMenu;

final class MyProfileFragment$7$1 extends PopupMenu {
    MyProfileFragment$7$1(MyProfileFragment$7 listener, Activity activity, int[] location) {
        super(activity, R.layout.gs);
        this.host = listener;
        this.location = location;
    }

    final MyProfileFragment$7 host;
    final int[] location;

    @Override
    public final void onPopupReady(PopupMenu popupMenu) {
        View tip = popupMenu.popup.getContentView().findViewById(R.id.a1m);
        // x = badge left + half the badge width - half the tip width. For example, a badge at 100
        // with width 40 and a tip of width 60 gives 100 + 20 - 30 = 90.
        tip.setX(this.location[0] + this.host.view.getWidth() / 2 - tip.getWidth() / 2);
        // y puts the tip's bottom edge above the badge's top by a gap taken from a dimension
        // resource.
        tip.setY(this.location[1] - tip.getHeight() - this.host.fragment.getResources().getDimensionPixelSize(R.dimen.el));
    }
}
