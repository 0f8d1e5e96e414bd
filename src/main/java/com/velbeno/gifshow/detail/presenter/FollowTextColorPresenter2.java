/*
 * On each detail bind, colors a text view with PhotoActionBarFollowWhiteTextColor from the current
 * theme's PhotoTheme attributes. It falls back to 0, a fully transparent color, when the theme
 * does not define it.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.res.TypedArray;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

final class FollowTextColorPresenter2 extends AbstractDetailPresenter {
  @Override final void onDetailBind(PhotoDetailActivity.DetailArgs args,
      BaseDetailFragment.DetailHolder h) {
    int followLeftColor;
    TypedArray a = presenterView.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
    followLeftColor = a.getColor(R.styleable.PhotoTheme_PhotoActionBarFollowWhiteTextColor, 0);
    // The TypedArray is recycled right after the single read, before the view is touched.
    a.recycle();
    ((TextView) findViewById(2131495073)).setTextColor(followLeftColor);
  }
}
