/*
 * Colors the follow button's text from the current theme's PhotoActionBarFollowTextColor attribute
 * on each detail bind.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.res.TypedArray;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

final class FollowTextColorPresenter extends AbstractDetailPresenter {
  @Override
  final void onDetailBind(PhotoDetailActivity.DetailArgs model,
                          BaseDetailFragment.DetailHolder detailHolder) {
    TypedArray styleAttributes = view.getContext().getTheme().obtainStyledAttributes(R.styleable
        .PhotoTheme);
    // Falls back to 0, a fully transparent color int, when the theme sets no such attribute; the
    // array is recycled right after this single read.
    int followButtonTextColor = styleAttributes.getColor(R.styleable
        .PhotoTheme_PhotoActionBarFollowTextColor, 0);
    styleAttributes.recycle();

    ((TextView) findViewById(R.id.follow)).setTextColor(followButtonTextColor);
  }

}
