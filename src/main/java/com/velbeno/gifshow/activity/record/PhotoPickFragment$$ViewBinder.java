/*
 * Wires the seven views the photo picker fragment uses onto its fields: both lists, the two title
 * bar buttons, the title text, its wrapper and the album indicator. On unbind it nulls them again.
 * A missing id or a mismatched view type fails at bind time with a message naming the field, so
 * the layout the fragment inflates must contain all seven.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class PhotoPickFragment$$ViewBinder<T extends PhotoPickFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.zq, "field 'mRecyclerView'"), R.id.zq, "field 'mRecyclerView'");
        target.mLeftBtn = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.kg, "field 'mLeftBtn'"), R.id.kg, "field 'mLeftBtn'");
        target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hj, "field 'mTitleTv'"), R.id.hj, "field 'mTitleTv'");
        target.mAlbumIndicator = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.zo, "field 'mAlbumIndicator'"), R.id.zo, "field 'mAlbumIndicator'");
        target.mTitleTvWrapper = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.zn, "field 'mTitleTvWrapper'"), R.id.zn, "field 'mTitleTvWrapper'");
        target.mRightBtn = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.kh, "field 'mRightBtn'"), R.id.kh, "field 'mRightBtn'");
        target.mCheckedPhotosRV = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.zp, "field 'mCheckedPhotosRV'"), R.id.zp, "field 'mCheckedPhotosRV'");
    }

    /**
     * After unbind every field is null, so any use of these views must wait for another bind.
     */
    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mLeftBtn = null;
        target.mTitleTv = null;
        target.mAlbumIndicator = null;
        target.mTitleTvWrapper = null;
        target.mRightBtn = null;
        target.mCheckedPhotosRV = null;
    }
}
